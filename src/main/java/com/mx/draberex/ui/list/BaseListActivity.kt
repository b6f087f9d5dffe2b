/*
 * Base activity for a paged list backed by a BaseListViewModel. initView builds the ViewModel,
 * adapter, layout manager, RecyclerView and SmartRefreshLayout through overridable obtain hooks,
 * wires them together, and then subscribes to the ViewModel's streams. Pull-to-refresh and
 * load-more gestures call refreshData(true) and getNextPage. The ViewModel answers with
 * refresh-layout state, which renderState applies to the layout, and with page data, which
 * onListLoadCompleted puts into the adapter. initData starts the first load, and all subscriptions
 * are observed on RxSchedulers.ui and bound to scopeProvider.
 */
package com.mx.draberex.ui.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mx.draberex.R
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.loadMores
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.renderState
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.ui.BaseViewModel
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.autoDisposable

/**
 * 描述 [BaseListActivity]
 */
abstract class BaseListActivity<T, VM : BaseListViewModel<T>> : BaseActivity() {
    /**
     * Set only in initView, and readable from outside but writable only by subclasses. Reading it
     * before initView runs throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
        protected set
    /**
     * The out projection accepts an adapter built on any BaseViewHolder subclass.
     */
    protected lateinit var mAdapter: BaseQuickAdapter<T, out BaseViewHolder>

    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mRefreshLayout: SmartRefreshLayout
    protected lateinit var mLayoutManager: RecyclerView.LayoutManager

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    /**
     * Hands the refresh layout to BaseActivity as the view that multi-state rendering works on.
     */
    override fun getMultiStateReplaceView(): View? = findViewById(R.id.refreshLayout)

    /**
     * The order matters: every lateinit field must be assigned before initRecyclerView,
     * initRefreshLayout and observeDataList read it.
     */
    override fun initView() {
        mViewModel = obtainViewModel()
        mAdapter = obtainAdapter()

        // The layout manager is created before the views so that initRecyclerView can attach it.
        mLayoutManager = obtainLayoutManager()
        mRecyclerView = obtainRecyclerView()
        mRefreshLayout = obtainRefreshView()

        initRecyclerView()
        initRefreshLayout()

        // Subscriptions come last because their handlers touch mRefreshLayout and mAdapter, and
        // those must already be set when the first value arrives.
        observeDataList()
    }

    /**
     * 创建[BaseListViewModel]实例
     *
     * @return 列表页面所需的[BaseListViewModel]
     */
    abstract fun obtainViewModel(): VM

    /**
     * 创建指定类型的ViewModel，并绑定多状态与对话框状态
     */
    protected fun <M : BaseViewModel> obtainViewModel(clazz: Class<M>): M =
        ViewModelProvider(this).get(clazz).also { renderMultiState(it); renderDialogState(it) }

    /**
     * 创建列表数据适配器[BaseQuickAdapter]实例
     *
     * 例如：
     * ```
     *  //Adapter
     *  class ListAdapter : BaseQuickAdapter<UserEntity, BaseViewHolder>(R.layout.simple_list_item_simple_data) {
     *      override fun convert(helper: BaseViewHolder, item: UserEntity) {
     *          helper.setText(R.id.title, item.name)
     *          helper.setText(R.id.info, item.gender)
     *      }
     *  }
     *
     *  //直接返回自己的Adapter
     *  class FindBooksActivity : BaseListActivity<UserEntity, ListViewModel>() {
     *      ………………
     *      override fun obtainAdapter(): BaseQuickAdapter<UserEntity, out BaseViewHolder> = ListAdapter()
     *      ………………
     *  }
     *
     *  //接下里就是列表的使用了
     *  class ListViewModel : BaseListViewModel<UserEntity>(){
     *      //实现getData()请求网络的函数，其他封装过后的基本就不用管了
     *      ……………………
     *      override fun getData(pageIndex: Int): Observable<List<UserEntity>> {
     *          return Observable.timer(2000, TimeUnit.MILLISECONDS).map {
     *              ……………………
     *              val list = mutableListOf<UserEntity>()
     *              for (i in size until size + 10) {
     *                  val userEntity = UserEntity(
     *                      name = "Name:$i" ,
     *                      age ="Age：$i",
     *                      gender = "Gender：$i"
     *                  )
     *                  list.add(userEntity)
     *              }
     *              list
     *          }
     *      }
     *      ……………………
     *  }
     *
     * ```
     *
     * @return 自己实现的的[BaseQuickAdapter]
     */
    abstract fun obtainAdapter(): BaseQuickAdapter<T, out BaseViewHolder>

    /**
     * 创建列表的[RecyclerView.LayoutManager]，默认[RecyclerView]列表
     *
     * @return 默认规则的[LinearLayoutManager]
     */
    protected open fun obtainLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    /**
     * 找到列表的[SmartRefreshLayout]，默认id [R.id.refreshLayout]
     *
     * @return [SmartRefreshLayout]实例
     */
    protected open fun obtainRefreshView(): SmartRefreshLayout = findViewById(R.id.refreshLayout)!!

    /**
     * 找到列表的[RecyclerView]，默认id [R.id.recycler_view]
     *
     * @return [RecyclerView]实例
     */
    protected open fun obtainRecyclerView(): RecyclerView = findViewById(R.id.recycler_view)!!

    /**
     * 订阅列表请求数据，更新列表数据
     *
     */
    protected open fun observeDataList() {
        //刷新State状态
        mViewModel.observeRefreshLayoutState().observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe {
                // Applies refresh and load-more state together, so one emission can finish a
                // pull-to-refresh and set the load-more footer at the same time.
                renderState(
                    refresh = mRefreshLayout,
                    refreshState = it.refreshState,
                    loadMoreState = it.loadMoreState
                )
            }

        //刷新数据事件
        mViewModel.observeRefreshDataState().observeOn(RxSchedulers.ui)
            .autoDisposable(scopeProvider)
            .subscribe {
                // Runs on the UI thread because of observeOn above, so the adapter is changed on
                // the main thread.
                onListLoadCompleted(it)
            }
    }

    /**
     * 列表加载完成回调，设置列表数据，需要增加其他逻辑重写此方法
     * @param data 页面数据，[RefreshPageData.pageNum] == 1， [setNewInstance]否则为 [addData]
     */
    protected open fun onListLoadCompleted(data: RefreshPageData<T>) {
        // For example, page 1 with 10 items replaces the adapter's list with a new ArrayList copy
        // of those 10, and page 2 with 10 more appends them, giving 20. The copy gives the adapter
        // its own mutable list, separate from data.data.
        if (data.pageNum == 1) mAdapter.setNewInstance(ArrayList(data.data)) else mAdapter.addData(data.data)
    }

    override fun initData() {
        // The first load passes false, while a pull-to-refresh passes true; what the flag changes
        // is decided inside refreshData.
        mViewModel.refreshData(false)
    }

    /**
     * 初始化列表
     */
    protected open fun initRecyclerView() {
        mRecyclerView.layoutManager = mLayoutManager
        // The adapter is attached only once, here, and later pages reach the screen through the
        // same adapter instance.
        mRecyclerView.adapter = mAdapter
    }

    /**
     * 初始化列表刷新View相关逻辑，若需增加逻辑，请重写此方法
     */
    protected open fun initRefreshLayout() {
        //关闭越界拖动和越界回弹
        mRefreshLayout.setEnableOverScrollDrag(false)
        // Over-scroll drag and bounce are turned off so the list does not drag or spring back past
        // its ends.
        mRefreshLayout.setEnableOverScrollBounce(false)

        // Each refresh gesture calls onStartRefresh before the request, so a subclass can reset
        // its own state before the new page 1 arrives.
        mRefreshLayout.refreshes().autoDisposable(scopeProvider).subscribe {
            onStartRefresh()
            //刷新数据
            mViewModel.refreshData(true)
        }

        // Each load-more gesture asks the ViewModel for the next page; the page number is kept in
        // the ViewModel, not in this activity.
        mRefreshLayout.loadMores().autoDisposable(scopeProvider).subscribe {
            //加载下一页数据
            mViewModel.getNextPage()
        }
    }

    /**
     * 当列表开始刷新调用,默认不做任何实现
     */
    protected open fun onStartRefresh() {

    }
}
