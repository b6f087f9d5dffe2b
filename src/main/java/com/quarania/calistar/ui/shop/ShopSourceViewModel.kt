/*
 * Loads pages of today's price entries, 20 at a time, filtered by the "id" and "region" params,
 * and turns failed HTTP responses into MxHttpException errors. getList wraps each bean in a
 * PageModel that carries the bean itself beside its data_series_list items. When
 * onCompanionObjectLoaded gets that bean for page 1, it builds a region filter list. It pushes the
 * list through regionState, which observers read through observeRegionState.
 */
package com.quarania.calistar.ui.shop

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.shop.adapter.RegionScreenBean
import com.quarania.calistar.ui.shop.adapter.TodayPrice
import com.quarania.calistar.ui.shop.adapter.TodayPriceBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.util.HashMap

class ShopSourceViewModel : BaseListViewModel<TodayPrice>() {

    /**
     * A PublishSubject keeps no last value, so a subscriber that attaches after a region list was
     * emitted misses it until the next first-page load.
     */
    private val regionState = PublishSubject.create<List<RegionScreenBean>>()

    /**
     * hide() stops callers from casting back to the subject and emitting into it;
     * distinctUntilChanged drops a list equal to the previous one, compared with equals.
     */
    fun observeRegionState(): Observable<List<RegionScreenBean>> = regionState.hide().distinctUntilChanged()

    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<TodayPrice>> {
        // Absent keys give null, which is passed to Api as it is.
        val id = params["id"]
        val region = params["region"]
        return Api.getShopTodayPrice(currentPage, 20, id, region).flatMap {
            if (it.isSuccessful) {
                // A successful response with an empty body becomes a TodayPriceBean with empty
                // lists instead of an error.
                Single.just(it.body() ?: TodayPriceBean(listOf(), listOf()))
            } else {
                val errorString = it.errorBody()?.string()
                if (errorString == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    // If Gson throws on a malformed body inside flatMap, RxJava delivers that
                    // exception as the Single's error.
                    val parsedError = Gson().fromJson<ErrorBody>(errorString, ErrorBody::class.java)
                    // A parsed body without a message falls back to a fixed generic text.
                    Single.error(MxHttpException(parsedError.message ?: "出错了"))
                }
            }
        }.map {
            PageModel(it.data_series_list, it)
        }
    }

    override fun onCompanionObjectLoaded(any: Any, currentPage: Int) {
        // Only page 1 rebuilds the filter, so loading more pages never resets it.
        if (currentPage != 1) return
        if (any !is TodayPriceBean) return
        // An empty list is still emitted, so observers learn there is nothing to filter by.
        if (any.data_source_region_list.isEmpty()) {
            regionState.onNext(emptyList())
        } else {
            // first entry selects all regions
            val regionList = ArrayList<RegionScreenBean>()
            regionList.add(RegionScreenBean("全部", ""))
            for (item in any.data_source_region_list) {
                // Label and value are the same string, so regions ["A","B"] yield [all-entry with
                // value "", ("A","A"), ("B","B")].
                regionList.add(RegionScreenBean(item, item))
            }
            regionState.onNext(regionList)
        }
    }
}
