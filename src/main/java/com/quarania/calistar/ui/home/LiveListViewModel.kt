/*
 * Fetches the live banners and the live groups, and publishes both results only after both
 * requests succeed. Single.zip pairs the two results. If either request fails, the error goes to
 * showError and neither subject emits. Both subjects are PublishSubjects, so views must subscribe
 * through observeBanner and observeLiveGroup before loadData, or they miss that load's values.
 */
package com.quarania.calistar.ui.home

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.live.adapter.LiveGroupBean
import com.quarania.calistar.ui.live.banner.LiveBanner
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class LiveListViewModel : BaseViewModel() {

    /**
     * A PublishSubject keeps no last value, so anything emitted before a subscription is lost to
     * it.
     */
    private val bannerState by lazy { PublishSubject.create<List<LiveBanner>>() }
    fun observeBanner(): Observable<List<LiveBanner>> {
        // distinctUntilChanged drops a banner list equal to the previous one for this subscriber,
        // so a refresh that returns the same banners does not re-emit.
        return bannerState.hide().distinctUntilChanged()
    }

    private val liveGroupState by lazy { PublishSubject.create<List<LiveGroupBean>>() }
    fun observeLiveGroup(): Observable<List<LiveGroupBean>> {
        // There is no distinct filter here, so every successful load re-emits the groups.
        return liveGroupState.hide()
    }


    /**
     * When refresh is true, the loading view is skipped. When it is false, showLoading runs on
     * subscribe.
     */
    fun loadData(id: String, portId: String, refresh: Boolean) {
        val bannerLoad = Api.getLiveBanner()
                //避免转json时闪退
                .flatMap {
                    if (it.isSuccessful) {
                        // A successful response with a null body becomes an empty list rather than
                        // an error.
                        Single.just(it.body() ?: mutableListOf())
                    } else {
                        val body = it.errorBody()?.string()
                        if (body == null) {
                            Single.error(MxHttpException("网络异常"))
                        } else {
                            val errorBody = Gson().fromJson(body, ErrorBody::class.java)
                            Single.error(MxHttpException(errorBody.message ?: "出错了"))
                        }
                    }
                }
        // portId is sent first and id second.
        val liveGroupLoad = Api.getLiveGroup(portId, id)
                //避免转json时闪退
                .flatMap {
                    if (it.isSuccessful) {
                        Single.just(it.body() ?: mutableListOf())
                    } else {
                        val body = it.errorBody()?.string()
                        if (body == null) {
                            Single.error(MxHttpException("网络异常"))
                        } else {
                            val errorBody = Gson().fromJson(body, ErrorBody::class.java)
                            Single.error(MxHttpException(errorBody.message ?: "出错了"))
                        }
                    }
                }
        // zip waits for both Singles and emits one Pair. A failure in either one disposes the
        // other and reaches the error callback.
        Single.zip(
                bannerLoad,
                liveGroupLoad,
                BiFunction<List<LiveBanner>, List<LiveGroupBean>, Pair<List<LiveBanner>, List<LiveGroupBean>>>
                { banners, liveGroups -> Pair(banners, liveGroups.filter { it.dealerCount != "0" }) })
                .doOnSubscribe {
                    if (!refresh) {
                        showLoading()
                    }
                }
                .`as`(AutoDispose.autoDisposable(this))
                .subscribe({
                    // The content view is restored before the data is pushed to the subjects.
                    restoreView()
                    bannerState.onNext(it.first)
                    liveGroupState.onNext(it.second)
                }, { showError(it.handlerErrorInfo()) })
    }
}
