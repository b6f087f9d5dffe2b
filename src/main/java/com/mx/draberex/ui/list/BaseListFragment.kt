/*
 * Drives a paged RecyclerView list that a BaseListViewModel feeds, using a SmartRefreshLayout for
 * pull-to-refresh and load-more. initView wires together the pieces that subclasses supply. Pull
 * gestures call refreshData(true) and load-more gestures call getNextPage() on the view model.
 * Page results come back on the UI scheduler to onListLoadCompleted, and the refresh-layout state
 * drives the header and footer through renderState. initData starts the first load with
 * refreshData(false), and every subscription is bound to scopeProvider through AutoDispose.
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
import com.mx.draberex.ui.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose

abstract class BaseListFragment<T, VM : BaseListViewModel<T>> : BaseFragment() {
    protected lateinit var mViewModel: VM
    protected lateinit var mLayoutManager: RecyclerView.LayoutManager
    lateinit var mAdapter: BaseQuickAdapter<T, out BaseViewHolder>
        protected set
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mRefreshLayout: SmartRefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.fragment_simple_list
    }

    override fun getMultiStateReplaceView(): View? {
        return mRootView.findViewById(R.id.refreshLayout)
    }

    override fun initView(parentView: View) {
        mViewModel = obtainViewModel()
        mLayoutManager = obtainLayoutManager()
        mRecyclerView = obtainRecyclerView()
        mRefreshLayout = obtainRefreshView()
        // The adapter and its page-data subscription are created only while hasLoadData is false;
        // otherwise the adapter assigned earlier is attached again, so the data subscription is
        // not repeated.
        if (!hasLoadData) {
            mAdapter = obtainAdapter()
            mViewModel.observeRefreshDataState()
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { refreshPageData: RefreshPageData<T> ->
                    onListLoadCompleted(
                        refreshPageData
                    )
                }
        }
        // Runs after the adapter assignment because initRecyclerView attaches mAdapter to the
        // RecyclerView.
        initRecyclerView()
        initRefreshLayout()
        mViewModel.observeRefreshLayoutState()
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { refreshLayoutState ->
                renderState(
                    mRefreshLayout,
                    refreshLayoutState.refreshState,
                    refreshLayoutState.loadMoreState
                )
            }
    }

    override fun initData() {
        mViewModel.refreshData(false)
    }

    protected open fun obtainLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    protected open fun initRecyclerView() {
        mRecyclerView.setLayoutManager(mLayoutManager)
        mRecyclerView.setAdapter(mAdapter)
    }

    protected open fun initRefreshLayout() {
        mRefreshLayout.setEnableOverScrollDrag(false)
        mRefreshLayout.setEnableOverScrollBounce(false)
        mRefreshLayout.refreshes()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Called before the reload request so a subclass can reset its own state first; it
                // does nothing here.
                onStartRefresh()
                mViewModel.refreshData(true)
            }
        mRefreshLayout.loadMores()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { mViewModel.getNextPage() }
    }

    protected open fun obtainRefreshView(): SmartRefreshLayout {
        // The !! throws if the layout has no view with this id, so a subclass using another layout
        // must override this and obtainRecyclerView.
        return mRootView.findViewById(R.id.refreshLayout)!!
    }

    protected open fun obtainRecyclerView(): RecyclerView {
        return mRootView.findViewById(R.id.recycler_view)!!
    }

    protected open fun onStartRefresh() {}

    // The first page replaces the list contents; later pages are appended.
    protected open fun onListLoadCompleted(data: RefreshPageData<T>) {
        if (data.pageNum == 1) {
            // The new ArrayList gives the adapter its own list, so later addData calls leave
            // data.data unchanged; for example, pageNum 1 replaces the contents and pageNum 2
            // appends to them.
            mAdapter.setNewInstance(ArrayList(data.data))
        } else {
            mAdapter.addData(data.data)
        }
    }

    abstract fun obtainViewModel(): VM
    abstract fun obtainAdapter(): BaseQuickAdapter<T, out BaseViewHolder>
}
