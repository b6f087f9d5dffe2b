/*
 * Base fragment that inflates its layout once and reuses the root view, then builds the
 * multi-state and dialog controllers in onViewCreated and calls initData. It runs lazyLoad once,
 * on the first resume after the view is ready. ViewModels obtained through initViewModel or
 * initActivityViewModel have their multi-state and dialog streams subscribed until ON_DESTROY, and
 * each emitted state becomes a call on the matching controller. Every show, dismiss and restore
 * method forwards to a controller and does nothing while that controller is null.
 */
package com.mx.draberex.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.mx.draberex.ext.toMain
import com.mx.draberex.state.dialog.DialogState
import com.mx.draberex.state.dialog.IDialogController
import com.mx.draberex.state.dialog.KongzueDialogController
import com.mx.draberex.state.helper.GoneViewHelper
import com.mx.draberex.state.multi.IMultiStateController
import com.mx.draberex.state.multi.MultiState
import com.mx.draberex.state.multi.SimpleMultiStateController
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * Fragment基类，提供基础的封装
 */
abstract class BaseFragment : Fragment(), IMultiStateController ,IDialogController{

    protected lateinit var mRootView: View
    protected var isViewPrepare = false // 是否可开始加载数据
    protected var hasLoadData = false // 是否已经执行过懒加载
    private var multiController: IMultiStateController? = null
    private var dialogController: IDialogController? = null

    /**
     * 如果要使用自己的multiStateController请重写
     */
    protected open fun initMultiStateController(): IMultiStateController {
        // The !! relies on onViewCreated calling this only after getMultiStateReplaceView returned
        // non-null; an override called elsewhere must keep that precondition.
        return SimpleMultiStateController(GoneViewHelper(getMultiStateReplaceView()!!))
    }

    /**
     * 如果要使用自己的dialogController请重写
     */
    protected open fun initDialogController():IDialogController{
        return KongzueDialogController(activity as AppCompatActivity)
    }

    /**
     * Scoped to this fragment; each call adds another pair of subscriptions bound to
     * scopeProvider.
     */
    protected inline fun <reified T : BaseViewModel> initViewModel(): T {
        // apply returns the ViewModel itself after both render subscriptions are attached.
        return ViewModelProvider(this).get(T::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    /**
     * Like initViewModel, with the rendering left to [created].
     */
    protected inline fun <reified T : BaseViewModel> getViewModel(created: (T) -> Unit = {}): T =
        ViewModelProvider(this).get(T::class.java).also(created)

    protected inline fun <reified T : BaseViewModel> initActivityViewModel(): T {
        // Activity scope lets sibling fragments share one instance, while the subscriptions still
        // end with this fragment's ON_DESTROY; activity!! throws when the fragment is detached.
        return ViewModelProvider(activity!!).get(T::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
        // initView runs before the controllers exist, so show calls made from it are dropped on a
        // first creation.
        initView(view)
        // The null check keeps an existing controller when the cached root view is handed back
        // again.
        if (getMultiStateReplaceView() != null && multiController == null) {
            multiController = initMultiStateController()
        }
        if(dialogController==null){
            dialogController = initDialogController()
        }
        // initData runs on every onViewCreated, while lazyLoad runs only once per fragment
        // instance.
        initData()
    }

    protected open fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        if (isViewPrepare && !hasLoadData) {
            // The flag is set before lazyLoad, so later resumes never repeat it.
            hasLoadData = true
            lazyLoad()
        }
    }

    protected inline fun <reified T : Activity> startActivity() {
        startActivity(Intent(activity!!, T::class.java))
    }

    /**
     * On a repeated onCreateView the cached view is returned and onBindViewBefore is skipped, so
     * it runs once per instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = if (::mRootView.isInitialized) mRootView else inflater.inflate(getLayoutId(), container, false).apply {
        mRootView = this
        onBindViewBefore(this)
    }

    protected open fun onBindViewBefore(mRoot: View) {}

    abstract fun initView(parentView: View)
    abstract fun initData()

    abstract fun getLayoutId(): Int
    abstract fun getMultiStateReplaceView(): View?
    val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    protected open fun renderMultiState(viewModel: BaseViewModel) {
        viewModel.observeMultiViewState().toMain().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // A retry flag selects initData as the retry action, otherwise null; for example
            // LOAD_ERROR with retry true calls showError(msg, initData).
            when (it) {
                is MultiState.LOADING -> showLoading(it.msg)
                is MultiState.LOAD_EMPTY -> showEmpty(it.msg, if (it.retry) this@BaseFragment::initData else null)
                is MultiState.LOAD_ERROR -> showError(it.msg, if (it.retry) this@BaseFragment::initData else null)
                is MultiState.NETWORK_ERROR -> showNetworkError(it.msg, if (it.retry) this@BaseFragment::initData else null)
                // LOAD_SUCCESS is matched by equality, without is, unlike the other branches.
                MultiState.LOAD_SUCCESS -> restoreView()
            }
        }
    }

    protected open fun renderDialogState(viewModel: BaseViewModel) {
        viewModel.observeDialogState().toMain().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            // DISMISS is matched by equality, while the other states carry the message and, for
            // LOADING, the cancelable flag.
            when (it) {
                is DialogState.TOAST -> showToast(it.msg)
                is DialogState.LOADING -> showLoadingDialog(it.msg,it.cancelable)
                is DialogState.SUCCESS -> showSuccessDialog(it.msg)
                is DialogState.ERROR -> showErrorDialog(it.msg)
                DialogState.DISMISS -> dismissDialog()
            }
        }
    }

    override fun showToast(msg:String) {
        // Dialog calls are no-ops until onViewCreated has set dialogController.
        dialogController?.showToast(msg)
    }

    override fun showLoadingDialog() {
        dialogController?.showLoadingDialog()
    }

    override fun showLoadingDialog(msg:String?) {
        dialogController?.showLoadingDialog(msg)
    }

    override fun showLoadingDialog(msg: String?, cancelable: Boolean) {
        dialogController?.showLoadingDialog(msg,cancelable)
    }

    override fun showSuccessDialog(msg:String?) {
        dialogController?.showSuccessDialog(msg)
    }

    override fun showErrorDialog(msg:String?) {
        dialogController?.showErrorDialog(msg)
    }

    override fun dismissDialog() {
        dialogController?.dismissDialog()
    }

    override fun showLoading() {
        // Multi-state calls stay no-ops when getMultiStateReplaceView returned null, because
        // multiController is then never created.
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
