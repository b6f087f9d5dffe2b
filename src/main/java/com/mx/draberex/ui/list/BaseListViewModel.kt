/*
 * Drives a paged list in which a subclass supplies pages through getList, given the current page
 * number and the shared params map. refreshData resets the counter to 1 and clears the list before
 * requesting, while getNextPage requests whatever page the counter holds. Each success publishes
 * the page on refreshDataState, advances the counter and appends the items, while the layout and
 * MultiState streams tell the UI which indicators to show.
 */
package com.mx.draberex.ui.list

import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.state.multi.MultiState
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * 简单列表型数据的ViewModel基类
 */
abstract class BaseListViewModel<T> : BaseViewModel(), PageLoader<T> {

    val params = HashMap<String, String>()
    /**
     * The property params already has a JVM getter named getParams, so this function is renamed on
     * the JVM to avoid a signature clash.
     */
    @JvmName("paramsOf") fun getParams() = params

    /**
     * 刷新状态的事件流
     */
    protected val refreshLayoutState: BehaviorSubject<RefreshLayoutState> =
        BehaviorSubject.createDefault(RefreshLayoutState(null, null))

    protected val refreshDataState = PublishSubject.create<RefreshPageData<T>>()

    /**
     * hide() exposes a read-only Observable, so observers cannot push events into the subject.
     */
    fun observeRefreshDataState() = refreshDataState.hide()

    fun observeRefreshLayoutState() = refreshLayoutState.hide()

    /**
     * 当前页码
     */
    protected var currentPage: Int = 1
    /**
     * 简单数据列表，累积已加载的各页数据
     */
    protected val simpleListData = mutableListOf<T>()

    /**
     * Returns the live accumulated list, so caller edits change this view model's data.
     */
    fun getCurrSimpleDataList(): MutableList<T> {
        return simpleListData
    }

    //同步锁对象
    protected var monitor = Any()

    /**
     * 对于Single<MxPage<T>>的伴生对象处理，如果需要，只要覆写该方法即可
     */
    protected open fun onCompanionObjectLoaded(any: Any, currentPage: Int) {

    }

    /**
     * Later pairs with an existing key overwrite it, and the params go into the next getList call.
     */
    fun putParams(vararg pairs: Pair<String, String>) {
        this.params.putAll(pairs)
    }


    open fun refreshData(isPullRefresh: Boolean) {
        synchronized(monitor) {
            // Reset under the same lock that the success handlers use to advance the page and
            // append.
            currentPage = 1
            simpleListData.clear()
        }
        val dataPage = getList(currentPage, params)
            .doOnSubscribe {
                // A pull refresh keeps content visible while the header spins, and any other
                // refresh shows the full loading state.
                getMultiState().onNext(if (isPullRefresh) MultiState.LOAD_SUCCESS else MultiState.LOADING())
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = if (isPullRefresh) ListLoadState.LOADING else null,
                        loadMoreState = null
                    )
                        ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            }
            .doOnSuccess {
                // doOnSuccess runs before the subscriber, so this sees the page just loaded, e.g.
                // 1 on a refresh.
                it.getCompanionObject()?.apply { onCompanionObjectLoaded(this, currentPage) }
            }
        // Ties the subscription to this view model as its AutoDispose scope.
        dataPage.`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                synchronized(monitor) {
                    refreshDataState.onNext(RefreshPageData(it.pageList, currentPage))
                    // pageNum carries the loaded page, and the counter then moves on, e.g. 1 to 2,
                    // so the next getNextPage asks for page 2.
                    currentPage++
                    simpleListData.addAll(it.pageList)
                }
                //根据返回的列表来设置列表的内容状态
                getMultiState().onNext(
                    if (simpleListData.isEmpty()) MultiState.LOAD_EMPTY() else MultiState.LOAD_SUCCESS
                )
                // A refresh success ignores hasMore and leaves the footer state null.
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = ListLoadState.SUCCESS,
                        loadMoreState = null
                    )
                        ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            }, {
                getMultiState().onNext(MultiState.LOAD_ERROR(msg = handlerErrorInfo(it)))
                // Setting SUCCESS only ends the header spinner, and the error itself shows through
                // LOAD_ERROR.
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = if (isPullRefresh) ListLoadState.SUCCESS else null,
                        loadMoreState = null
                    ) ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            })
    }

    open fun getNextPage() {
        // The counter is not reset, so this asks for the page after the last one loaded.
        val dataPage = getList(currentPage, params)
            .doOnSubscribe {
                getMultiState().onNext(MultiState.LOAD_SUCCESS)
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = null,
                        loadMoreState = ListLoadState.LOADING
                    )
                        ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            }
            .doOnSuccess {
                it.getCompanionObject()?.apply { onCompanionObjectLoaded(this, currentPage) }
            }
        dataPage.`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                synchronized(monitor) {
                    refreshDataState.onNext(RefreshPageData(it.pageList, currentPage))
                    currentPage++
                    simpleListData.addAll(it.pageList)
                }
                //根据返回的列表来设置列表的内容状态
                getMultiState().onNext(
                    if (simpleListData.isEmpty()) MultiState.LOAD_EMPTY() else MultiState.LOAD_SUCCESS
                )
                // When hasMore is false, the footer shows NOMORE.
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = null, loadMoreState = if (it.hasMore()) {
                            ListLoadState.SUCCESS
                        } else ListLoadState.NOMORE
                    )
                        ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            }, {
                // A failed next page keeps existing items on screen, and since the counter did not
                // advance, a retry asks for the same page.
                getMultiState().onNext(MultiState.LOAD_SUCCESS)
                this@BaseListViewModel.refreshLayoutState.onNext(
                    this@BaseListViewModel.refreshLayoutState.value?.copy(
                        refreshState = null, loadMoreState = ListLoadState.ERROR
                    )
                        ?: throw NullPointerException("BehaviorSubject<${RefreshLayoutState::class.java}> not contain value.")
                )
            })
    }

}
