/*
 * Drives the local shop list: getBannerAndBrand fetches brands and banners together, publishes the
 * pair and stores the first brand's id as the "brand" filter, while getList pages shops using that
 * filter and any keywords. Banner results reach the UI only through observeBannerState.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.shop.adapter.Brand4S
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class Local4sViewModel : BaseListViewModel<Simple4s>() {

    /**
     * A PublishSubject keeps no last value, so observers that subscribe after an emission miss it.
     */
    private val bannerState = PublishSubject.create<Pair<List<Brand4S>, ShopListBanner>>()

    fun observeBannerState(): Observable<Pair<List<Brand4S>, ShopListBanner>> = bannerState.hide()

    fun getBannerAndBrand() {
        // zipWith waits for both requests; if either fails, the pair is never built and only
        // showError runs.
        Api.getShopBrand(LocationHelper.currentPortId)
            .flatMap(BrandParseHttp)
            .zipWith(
                Api.getShopListBanner(LocationHelper.currentPortId)
                    .flatMap(ShopListBannerParseHttp),
                BiFunction<List<Brand4S>, ShopListBanner, Pair<List<Brand4S>, ShopListBanner>> { t1, t2 ->
                    if (t1.isNotEmpty()) {
                        // Preselects the first brand, which getList later reads back as
                        // params["brand"].
                        putParams("brand" to t1[0].data_id)
                    }
                    Pair(t1, t2)
                })
            .doOnSubscribe { showLoading() }
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                // Clears the loading state shown on subscribe before the pair is published.
                restoreView()
                bannerState.onNext(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }

    /**
     * Page size is fixed at 20; a missing "brand" or "keywords" key passes null to the request.
     */
    override fun getList(currentPage: Int, params: HashMap<String, String>): Single<MxPage<Simple4s>> =
        Api.getShopList(
            currentPage,
            20,
            LocationHelper.currentPortId,
            params["brand"],
            params["keywords"]
        )
            .parsePage()
}
