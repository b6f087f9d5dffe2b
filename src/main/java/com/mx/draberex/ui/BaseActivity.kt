/*
 * Base activity that builds every screen in a fixed order in onCreate: content view, immersive
 * status bar, toolbar with a back button, an optional multi-state controller, the dialog
 * controller, then the subclass's initView and initData. ViewModels obtained through initViewModel
 * have their multi-state and dialog streams observed on the main thread and routed into this
 * activity. The activity's IMultiStateController and IDialogController methods forward to the
 * chosen controllers. All subscriptions share one scope provider and are disposed at ON_DESTROY.
 * When BaseApp.app_force_killed_tag is 0, onCreate opens a protection page and skips all setup, so
 * both controllers stay null and every forwarding call does nothing.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.mx.draberex.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.AppUtils
import com.gyf.immersionbar.ImmersionBar
import com.mx.draberex.R
import com.mx.draberex.app.BaseApp
import com.mx.draberex.ext.toMain
import com.mx.draberex.state.dialog.DialogState
import com.mx.draberex.state.dialog.IDialogController
import com.mx.draberex.state.dialog.KongzueDialogController
import com.mx.draberex.state.multi.IMultiStateController
import com.mx.draberex.state.multi.MultiState
import com.mx.draberex.state.multi.SimpleMultiStateController
import com.mx.draberex.ui.toolbar.ToolbarConfig
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.autoDispose

abstract class BaseActivity : AppCompatActivity(), IDialogController, IMultiStateController {

    /**
     * 被替换的视图。Subclasses override either this or getMultiStateReplaceView(), and the same for layoutId and
     * toolbarTitle; each form reads the other.
     */
    @get:JvmName("multiStateReplaceViewOf") open val multiStateReplaceView: View? get() = getMultiStateReplaceView()
    @JvmName("multiStateReplaceViewFun") open fun getMultiStateReplaceView(): View? = multiStateReplaceView

    /**
     * 布局ID
     */
    @get:LayoutRes @get:JvmName("layoutIdOf") open val layoutId: Int get() = getLayoutId()
    @JvmName("layoutIdFun") open fun getLayoutId(): Int = layoutId

    /**
     * Used only by initStatusBar, and only when the layout contains base_status_bar.
     */
    protected open fun keyboardEnable(): Boolean {
        return false
    }

    /**
     * 状态栏字体变黑
     */
    protected open fun statusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 标题
     **/
    @get:JvmName("toolbarTitleOf") open val toolbarTitle: String? get() = getToolbarTitle()
    @JvmName("toolbarTitleFun") open fun getToolbarTitle(): String? = toolbarTitle

    //状态栏集中处理类，管理当前Activity的状态栏
    protected lateinit var mImmersionBar: ImmersionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //app被系统回收后重新进入，跳转保护页
        if (BaseApp.app_force_killed_tag == 0) {
            // Returning here skips setContentView, initStatusBar, initView and initData for this
            // instance.
            protectApp()
            return
        }
        onCreateViewBefore(savedInstanceState)
        // layoutId resolves to whichever of the property or getLayoutId() the subclass overrides.
        setContentView(layoutId)
        initStatusBar()
        // Must come after setContentView: mToolbarConfig lazily captures android.R.id.content on
        // first use, and the title reads toolbarTitle at that moment.
        initToolbar {
            title { this.text = toolbarTitle }
            back {
                this.visibility = View.VISIBLE
                this.setOnClickListener { onBackPressed() }
            }
        }
        //自动化处理UI 多状态
        if (multiStateReplaceView != null) {
            // The check runs after setContentView, so a subclass can return a view found in its
            // layout. When it returns null no controller is made, and showLoading, showEmpty,
            // showError and restoreView do nothing.
            multiController = initMultiStateController()
        }
        dialogController = initDialogController()
        initView()
        initData()
    }

    /**
     * 通过 intent_kill=1 打开保护页
     */
    protected open fun protectApp() {
        // Implicit intent whose action is the app package name plus ".protect", carrying
        // intent_kill = 1.
        val intent = Intent(AppUtils.getAppPackageName() + ".protect")
        intent.putExtra("intent_kill", 1)
        startActivity(intent)
    }


    protected open fun onCreateViewBefore(savedInstanceState: Bundle?) {

    }

    /**
     * 初始化dialog
     * 集成自己的Loading Dialog
     */
    protected open fun initDialogController(): IDialogController {
        return KongzueDialogController(this)
    }

    /**
     * 初始化多状态
     */
    protected open fun initMultiStateController(): IMultiStateController {
        // The !! depends on the null check in onCreate, and calling this when the view is null
        // throws.
        return SimpleMultiStateController(multiStateReplaceView!!)
    }


    open fun initStatusBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this)
        // The bar is configured only when the layout includes base_status_bar, but mImmersionBar
        // is assigned either way, so subclasses can still read it.
        val view = findViewById<View>(R.id.base_status_bar)
        if (view != null) {
            //初始化沉浸式
            mImmersionBar.statusBarView(view)
                .navigationBarColor(R.color.white)
                .keyboardEnable(keyboardEnable())
                .statusBarDarkFont(statusBarDarkFont())
                .init()
        }
    }

    /**
     * Created on first use, normally by the subscriptions in renderMultiState and
     * renderDialogState, and ends them at ON_DESTROY.
     */
    val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
    /**
     * Java-visible accessor for the same lazy instance.
     */
    @JvmName("scopeProviderOf") fun getScopeProvider() = scopeProvider

    private val mToolbarConfig: ToolbarConfig by lazy {
        ToolbarConfig(findViewById<View>(android.R.id.content))
    }


    /**
     * 创建ViewModel，并绑定多状态与对话框状态
     */
    protected inline fun <reified T : BaseViewModel> initViewModel(): T {
        // A provider scoped to this activity returns the same instance for the same class across
        // configuration changes, so a recreated activity resubscribes to the existing ViewModel.
        val viewModel = ViewModelProvider(this).get(T::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    /**
     * Like initViewModel, with the rendering left to [created].
     */
    protected inline fun <reified T : BaseViewModel> getViewModel(created: (T) -> Unit = {}): T =
        ViewModelProvider(this).get(T::class.java).also(created)


    abstract fun initData()

    abstract fun initView()

    override fun onPause() {
        super.onPause()
        // onRelease runs only when the activity is really finishing, before onDestroy, not on
        // ordinary pauses.
        if (isFinishing) {
            onRelease()
        }
    }

    protected open fun onRelease() {

    }


    protected open fun initToolbar(configs: ToolbarConfig.() -> Unit) {
        configs(mToolbarConfig)
    }

    protected open fun setTitleText(title: String) {
        // Safe call, so it is a no-op for layouts without base_toolbar_tv_title.
        findViewById<TextView>(R.id.base_toolbar_tv_title)?.text = title
    }


    /**
     * 多状态显示
     */
    protected open fun renderMultiState(viewModel: BaseViewModel) {
        viewModel.observeMultiViewState()
            .toMain()
            .autoDispose(scopeProvider)
            .subscribe {
                when (it) {
                    is MultiState.LOADING -> showLoading(it.msg)
                    is MultiState.LOAD_EMPTY -> showEmpty(it.msg, if (it.retry) this::initData else null)
                    is MultiState.LOAD_ERROR -> showError(it.msg, if (it.retry) this::initData else null)
                    is MultiState.NETWORK_ERROR -> showNetworkError(it.msg, if (it.retry) this::initData else null)
                    // A singleton state compared by equality; it swaps the replaced view back to
                    // its normal content.
                    MultiState.LOAD_SUCCESS -> {
                        restoreView()
                    }
                }
            }
    }


    /**
     * 对话框展示
     */
    protected open fun renderDialogState(viewModel: BaseViewModel) {
        viewModel.observeDialogState()
            .toMain()
            .autoDispose(scopeProvider)
            .subscribe {
                when (it) {
                    is DialogState.TOAST -> showToast(it.msg)
                    is DialogState.LOADING -> showLoadingDialog(it.msg, it.cancelable)
                    is DialogState.SUCCESS -> showSuccessDialog(it.msg)
                    is DialogState.ERROR -> showErrorDialog(it.msg)
                    // DISMISS closes whatever loading, success or error dialog is currently shown.
                    DialogState.DISMISS -> dismissDialog()
                }
            }

    }


    //----------------------------------对话框接口--------------------------------------------

    private var dialogController: IDialogController? = null
    /**
     * Each dialog method forwards to the controller from initDialogController, and does nothing
     * while it is still null.
     */
    override fun showToast(msg: String) {
        dialogController?.showToast(msg)
    }

    override fun showLoadingDialog() {
        dialogController?.showLoadingDialog()
    }

    override fun showLoadingDialog(msg: String?) {
        dialogController?.showLoadingDialog(msg)
    }

    override fun showLoadingDialog(msg: String?, cancelable: Boolean) {
        dialogController?.showLoadingDialog(msg, cancelable)
    }

    override fun showSuccessDialog(msg: String?) {
        dialogController?.showSuccessDialog(msg)
    }

    override fun showErrorDialog(msg: String?) {
        dialogController?.showErrorDialog(msg)
    }

    override fun dismissDialog() {
        dialogController?.dismissDialog()
    }

    //----------------------------------视图状态接口--------------------------------------------

    private var multiController: IMultiStateController? = null

    /**
     * Each view-state method forwards to the controller built in onCreate, and does nothing when
     * no replace view was supplied.
     */
    override fun showLoading() {
        multiController?.showLoading()
    }

    override fun showLoading(msg: String?) {
        multiController?.showLoading(msg)
    }

    override fun showEmpty(emptyMsg: String?) {
        multiController?.showEmpty(emptyMsg)
    }

    override fun showEmpty(emptyMsg: String?, retryAction: (() -> Unit)?) {
        multiController?.showEmpty(emptyMsg, retryAction)
    }

    override fun showError(errorMsg: String?) {
        multiController?.showError(errorMsg)
    }

    override fun showError(errorMsg: String?, retryAction: (() -> Unit)?) {
        multiController?.showError(errorMsg, retryAction)
    }

    override fun showNetworkError(errorMsg: String?) {
        multiController?.showNetworkError(errorMsg)
    }

    override fun showNetworkError(errorMsg: String?, retryAction: (() -> Unit)?) {
        multiController?.showNetworkError(errorMsg, retryAction)
    }

    override fun showCustomView(view: View) {
        multiController?.showCustomView(view)
    }

    override fun restoreView() {
        multiController?.restoreView()
    }
}
