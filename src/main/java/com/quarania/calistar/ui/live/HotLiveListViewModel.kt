/*
 * Serves the hot live list from the live tab endpoint one page at a time, and pushes banner lists
 * to observers when loadBanner is called.
 */
package com.quarania.calistar.ui.live

import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseHttp
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.live.banner.LiveBanner
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class HotLiveListViewModel : BaseListViewModel<SimpleLive>() {

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<SimpleLive>> {
        // The page size is always 20, params is ignored, and every other filter is passed as a
        // fixed value.
        return Api.getLiveTabList(currentPage, 20, null, "0", "11", null, null, null)
            .parsePage()
    }

    /**
     * A PublishSubject keeps no last value, so observeBanner must be subscribed before loadBanner
     * runs, or the loaded list is missed.
     */
    private val bannerState = PublishSubject.create<List<LiveBanner>>()

    fun observeBanner(): Observable<List<LiveBanner>> = bannerState.hide().distinctUntilChanged()

    fun loadBanner() {
        Api.getLiveBanner().parseHttp()
            .autoDisposable(this)
            .subscribe({ list ->
                bannerState.onNext(list)
            }, {
                // banner load errors are ignored
            })
    }
}
