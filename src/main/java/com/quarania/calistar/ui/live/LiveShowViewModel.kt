package com.quarania.calistar.ui.live

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.live.model.LiveHomePage
import com.quarania.calistar.ui.live.model.LiveViewCount
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class LiveShowViewModel : BaseViewModel() {
    private val homePage = BehaviorSubject.create<LiveHomePage>()
    /**
     * Seeded with zero counts so the non-null value check before each update always finds a value.
     */
    private val viewCountState = BehaviorSubject.createDefault(LiveViewCount("0", "0"))

    fun observeHomePage(): Observable<LiveHomePage> {
        // Re-emits only when the new page differs from the previous one, so an unchanged reload
        // does not redraw.
        return homePage.hide().distinctUntilChanged()
    }

    fun observeViewCount(): Observable<LiveViewCount> {
        return viewCountState.hide()
    }

    fun getHomePage(portId: String) {
        Api.getLiveHomePage(portId)
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with no body falls back to an instance built by
                    // reflection, so the stream never emits null.
                    Single.just(response.body() ?: LiveHomePage::class.java.newInstance())
                } else {
                    val errorString = response.errorBody()?.string()
                    if (errorString == null) {
                        // No readable error body: fail with a generic network message instead of
                        // parsing nothing.
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        // Error bodies are parsed as ErrorBody; a missing message falls back to a
                        // generic error text.
                        val errorObj = Gson().fromJson(errorString, ErrorBody::class.java)
                        Single.error(MxHttpException(errorObj.message ?: "出错了"))
                    }
                }
            }
            .doOnSubscribe { showLoading() }
            .doOnSuccess {
                // Counts are pushed before the subscriber sees the page, so count observers update
                // ahead of the page itself.
                val count = viewCountState.value
                    ?: throw NullPointerException("BehaviorSubject<${LiveViewCount::class.java}> not contain value.")
                // Missing counts from the server reset to "0" rather than keeping stale numbers.
                viewCountState.onNext(count.copy(it.localDealerCount ?: "0", it.viewCount ?: "0"))
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // The loading state shown on subscribe is cleared before the new page is
                // published.
                restoreView()
                homePage.onNext(it)
            }, {
                // Failures surface to the view, unlike the silent failures of refreshViewCount.
                showError(it.handlerErrorInfo())
            })
    }

    fun refreshViewCount() {
        // Reuses the home page call with the current location's port only to refresh the counts;
        // the page itself is not republished.
        Api.getLiveHomePage(LocationHelper.currentPortId)
            .flatMap { response ->
                if (response.isSuccessful) {
                    Single.just(response.body() ?: LiveHomePage::class.java.newInstance())
                } else {
                    val errorString = response.errorBody()?.string()
                    if (errorString == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        val errorObj = Gson().fromJson(errorString, ErrorBody::class.java)
                        Single.error(MxHttpException(errorObj.message ?: "出错了"))
                    }
                }
            }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // Updates only the counts; errors are swallowed so a background refresh never
                // shows a message.
                val count = viewCountState.value
                    ?: throw NullPointerException("BehaviorSubject<${LiveViewCount::class.java}> not contain value.")
                viewCountState.onNext(count.copy(it.localDealerCount ?: "0", it.viewCount ?: "0"))
            }, {
                //noop 刷新失败不toast
            })
    }
}
