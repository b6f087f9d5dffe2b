package com.mx.draberex.ext

import com.mx.draberex.ui.list.ListLoadState
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.Observable

/**
 * Pull-to-refresh gestures; the listener is removed when the subscription ends.
 */
fun SmartRefreshLayout.refreshes(): Observable<RefreshLayout> = Observable.create { emitter ->
    setOnRefreshListener { emitter.onNext(it) }
    // A second subscription replaces the first one's listener, and disposing either one clears it.
    emitter.setCancellable { setOnRefreshListener(null) }
}

/**
 * Load-more gestures; the listener is removed when the subscription ends.
 */
fun SmartRefreshLayout.loadMores(): Observable<RefreshLayout> = Observable.create { emitter ->
    setOnLoadMoreListener { emitter.onNext(it) }
    // Same single-listener rule as refreshes.
    emitter.setCancellable { setOnLoadMoreListener(null) }
}

/**
 * Ends the header and footer animations as the list view model reports them; null or LOADING leaves that end as it
 * is, since the gesture itself started it.
 */
fun renderState(refresh: SmartRefreshLayout, refreshState: ListLoadState?, loadMoreState: ListLoadState?) {
    // Each end is handled independently, so one call can close both.
    when (refreshState) {
        ListLoadState.SUCCESS -> refresh.finishRefresh()
        ListLoadState.ERROR -> refresh.finishRefresh(false)
        ListLoadState.NOMORE -> refresh.finishRefreshWithNoMoreData()
        else -> {}
    }
    when (loadMoreState) {
        ListLoadState.SUCCESS -> refresh.finishLoadMore()
        ListLoadState.ERROR -> refresh.finishLoadMore(false)
        ListLoadState.NOMORE -> refresh.finishLoadMoreWithNoMoreData()
        else -> {}
    }
}
