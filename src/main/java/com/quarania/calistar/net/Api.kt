/*
 * Exposes the app's HTTP endpoints through one process-wide object that implements ApiService by
 * handing every call, with its arguments unchanged and in the same order, to a Retrofit proxy
 * built once from RetrofitConfig.retrofit. Caller arguments flow into the proxy, which turns them
 * into a request, and the result comes back as an RxJava Single or Observable that the caller must
 * subscribe to. The only shared state is the delegate, fixed when the object is initialized, so
 * RetrofitConfig must already hold a Retrofit instance before any code first touches Api. No
 * method here adds threading, caching, retries or error mapping; subscribers choose schedulers and
 * handle failures themselves.
 */
package com.quarania.calistar.net

import com.quarania.calistar.model.AliPayBean
import com.quarania.calistar.model.CarDetailShow
import com.quarania.calistar.model.CommonCity
import com.quarania.calistar.model.CommonPort
import com.quarania.calistar.model.GiftListBean
import com.quarania.calistar.model.GroupCarDetail
import com.quarania.calistar.model.Homebean
import com.quarania.calistar.model.LoginBean
import com.quarania.calistar.model.PayResult
import com.quarania.calistar.model.QiniuBean
import com.quarania.calistar.model.SearchShop
import com.quarania.calistar.model.SendGiftResult
import com.quarania.calistar.model.SeriesType
import com.quarania.calistar.model.ShopDetail
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.model.SourceListModel
import com.quarania.calistar.model.StartAd
import com.quarania.calistar.model.User
import com.quarania.calistar.model.UserSign
import com.quarania.calistar.model.VersionConfig
import com.quarania.calistar.model.WeiXInPayBean
import com.quarania.calistar.request.ReqCar
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.request.ReqComment
import com.quarania.calistar.request.ReqCreateGroup
import com.quarania.calistar.request.ReqCreateOrder
import com.quarania.calistar.request.ReqDefaultCar
import com.quarania.calistar.request.ReqDelCar
import com.quarania.calistar.request.ReqDelComment
import com.quarania.calistar.request.ReqDelMoment
import com.quarania.calistar.request.ReqFeedback
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.request.ReqHistory
import com.quarania.calistar.request.ReqLogin
import com.quarania.calistar.request.ReqMoment
import com.quarania.calistar.request.ReqPraise
import com.quarania.calistar.request.ReqReply
import com.quarania.calistar.request.ReqSendGift
import com.quarania.calistar.request.ReqUser
import com.quarania.calistar.ui.article.Article
import com.quarania.calistar.ui.article.ArticleBean
import com.quarania.calistar.ui.article.ArticleDetail
import com.quarania.calistar.ui.circle.MomentDetail
import com.quarania.calistar.ui.circle.adapter.MomentGroupItemBean
import com.quarania.calistar.ui.circle.adapter.MomentGroupBean
import com.quarania.calistar.ui.circle.adapter.MomentSeriesBean
import com.quarania.calistar.ui.circle.adapter.MomentTypeBean
import com.quarania.calistar.ui.circle.adapter.MyMomentBean
import com.quarania.calistar.ui.circle.adapter.Topic
import com.quarania.calistar.ui.circle.adapter.TopicBean
import com.quarania.calistar.ui.circle.model.MomentBrand
import com.quarania.calistar.ui.circle.model.MomentImageDetail
import com.quarania.calistar.ui.comment.adapter.CommentListBean
import com.quarania.calistar.ui.comment.adapter.ReplyListBean
import com.quarania.calistar.ui.follow.FollowSourceBean
import com.quarania.calistar.ui.home.ShowDealerDesc
import com.quarania.calistar.ui.home.adapter.ShowDealerShop
import com.quarania.calistar.ui.home.adapter.ShowDealerTraffic
import com.quarania.calistar.ui.home.adapter.ShowPortBean
import com.quarania.calistar.ui.home.banner.BannerBean
import com.quarania.calistar.ui.live.adapter.Bill
import com.quarania.calistar.ui.live.adapter.LiveGroupBean
import com.quarania.calistar.ui.live.adapter.WalletInfo
import com.quarania.calistar.ui.live.banner.LiveBanner
import com.quarania.calistar.ui.live.model.LiveDetailBean
import com.quarania.calistar.ui.live.model.LiveHeart
import com.quarania.calistar.ui.live.model.LiveHomePage
import com.quarania.calistar.ui.live.model.LiveNotice
import com.quarania.calistar.ui.live.model.LiveScreenBean
import com.quarania.calistar.ui.mine.adapter.CarBean
import com.quarania.calistar.ui.mine.adapter.CarDetail
import com.quarania.calistar.ui.mine.adapter.GroupOrder
import com.quarania.calistar.ui.mine.adapter.MessageDetail
import com.quarania.calistar.ui.mine.adapter.SystemMsgBean
import com.quarania.calistar.ui.mine.car.CarBrand
import com.quarania.calistar.ui.mine.car.CarModel
import com.quarania.calistar.ui.mine.car.CarSeriesType
import com.quarania.calistar.ui.order.OrderDetail
import com.quarania.calistar.ui.order.adapter.Order
import com.quarania.calistar.ui.sale.adapter.SaleGroup
import com.quarania.calistar.ui.search.adapter.SearchUserBean
import com.quarania.calistar.ui.shop.ShopListBanner
import com.quarania.calistar.ui.shop.adapter.Brand4S
import com.quarania.calistar.ui.shop.adapter.ShopPlayback
import com.quarania.calistar.ui.shop.adapter.ShopUser
import com.quarania.calistar.ui.shop.adapter.ShopVideo
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.TodayPriceBean
import com.quarania.calistar.ui.source.SourceBrand
import com.quarania.calistar.ui.source.SourceRegionBean
import com.quarania.calistar.ui.source.adapter.DealCenter
import com.quarania.calistar.ui.source.adapter.DealCity
import com.quarania.calistar.ui.source.adapter.DealProvince
import com.quarania.calistar.ui.start.adapter.RecommendSeries
import com.quarania.calistar.ui.user.UserInfo
import com.mx.draberex.app.RetrofitConfig

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response

/**
 * Description: Api 空壳实现类，所有调用都转给 Retrofit 生成的 ApiService
 */
object Api : ApiService {

    /**
     * Evaluated once, on the first access to Api. If RetrofitConfig.retrofit is still null, the
     * safe call yields null and the Elvis throws NullPointerException inside the object
     * initializer. On the JVM that surfaces as ExceptionInInitializerError, and every later access
     * fails with NoClassDefFoundError, so the object never retries. When the instance is present,
     * Retrofit.create returns a dynamic proxy whose methods build requests from ApiService's
     * declarations.
     */
    private val delegate = RetrofitConfig.retrofit?.create(ApiService::class.java) ?: throw NullPointerException()

    /**
     * Response<Void> carries only status and headers, and body() stays null even on success.
     * Callers must therefore judge the outcome by isSuccessful() or code(). The same holds for
     * every Void-typed call below.
     */
    override fun commitFeedback(feedback: ReqFeedback): Single<Response<Void>> {
        return delegate.commitFeedback(feedback)
    }

    /**
     * The returned Single is cold. Nothing is sent when this method runs; each subscribe issues a
     * fresh HTTP request, so subscribing twice calls the server twice. Because the result is
     * wrapped in Response, a non-2xx status arrives through onSuccess. Only I/O or conversion
     * failures reach onError.
     */
    override fun getStartAd(): Single<Response<List<StartAd>>> {
        return delegate.getStartAd()
    }

    override fun getVersionConfig(): Single<Response<VersionConfig>> {
        return delegate.getVersionConfig()
    }

    /**
     * Unlike the calls around it, this one returns the bare QiniuBean without a Response wrapper.
     * A non-2xx reply therefore arrives as an HttpException in onError, not as an unsuccessful
     * Response. The Observable emits one item and then completes.
     */
    override fun getQiniuToken(): Observable<QiniuBean> {
        return delegate.getQiniuToken()
    }

    /**
     * No validation or formatting of the phone string happens at this layer. Any check on the
     * number has to happen before calling.
     */
    override fun getAuthCode(phone: String): Single<Response<Void>> {
        return delegate.getAuthCode(phone)
    }

    /**
     * A rejected login with a 4xx status still emits onSuccess, with body() null and the details
     * in errorBody(). Callers must test isSuccessful() before reading the LoginBean.
     */
    override fun login(reqLogin: ReqLogin): Single<Response<LoginBean>> {
        return delegate.login(reqLogin)
    }

    /**
     * city is non-null here, while the port-scoped calls that follow take a nullable portId. The
     * Kotlin compiler enforces a value at every call site.
     */
    override fun getPortId(city: String): Single<Response<CommonPort>> {
        return delegate.getPortId(city)
    }

    /**
     * portId is nullable in this call and in most port, dealer and shop calls below. A null is
     * handed to the delegate unchanged, and how it is encoded is decided by ApiService's
     * declaration.
     */
    override fun getHomeData(portId: String?): Single<Response<Homebean>> {
        return delegate.getHomeData(portId)
    }

    override fun getShowPortBanner(portId: String?): Single<Response<List<BannerBean>>> {
        return delegate.getShowPortBanner(portId)
    }

    /**
     * page comes before size in this call and in every other paged call here, except the user
     * follow and fans lists near the end. Those two put id first and name the size pageSize.
     */
    override fun getPortDealerShop(page: Int, size: Int, portId: String?): Single<Response<List<ShowDealerShop>>> {
        return delegate.getPortDealerShop(page, size, portId)
    }

    /**
     * This has the same signature and result type as getShowDealerDesc, but goes to a different
     * delegate method. Swapping the two would still compile and would silently fetch from the
     * other endpoint.
     */
    override fun getPortDesc(portId: String?): Single<Response<ShowDealerDesc>> {
        return delegate.getPortDesc(portId)
    }

    override fun getShowPortBean(): Single<Response<ShowPortBean>> {
        return delegate.getShowPortBean()
    }

    override fun getShowDealerBanner(portId: String?): Single<Response<List<BannerBean>>> {
        return delegate.getShowDealerBanner(portId)
    }

    override fun getShowDealerDesc(portId: String?): Single<Response<ShowDealerDesc>> {
        return delegate.getShowDealerDesc(portId)
    }

    /**
     * This is identical in shape to getPortDealerShop, including the ShowDealerShop element type.
     * Only the delegate method differs, so the compiler cannot catch a mix-up between them.
     */
    override fun getShowDealerShop(page: Int, size: Int, portId: String?): Single<Response<List<ShowDealerShop>>> {
        return delegate.getShowDealerShop(page, size, portId)
    }

    override fun getShowDealerTraffic(page: Int, size: Int, portId: String?): Single<Response<List<ShowDealerTraffic>>> {
        return delegate.getShowDealerTraffic(page, size, portId)
    }

    /**
     * liveGroupId and keywords are adjacent nullable Strings, and portId precedes them. A swapped
     * argument compiles without complaint, so named arguments at call sites guard the order.
     */
    override fun getShopList(page: Int, size: Int, portId: String?, liveGroupId: String?, keywords: String?): Single<Response<List<Simple4s>>> {
        return delegate.getShopList(page, size, portId, liveGroupId, keywords)
    }

    override fun getShopListBanner(portId: String?): Single<Response<ShopListBanner>> {
        return delegate.getShopListBanner(portId)
    }

    override fun getShopBrand(portId: String?): Single<Response<List<Brand4S>>> {
        return delegate.getShopBrand(portId)
    }

    override fun getShopDetail(id: String): Single<Response<ShopDetail>> {
        return delegate.getShopDetail(id)
    }

    override fun getShopArticleList(page: Int, size: Int, id: String?): Single<Response<List<Article>>> {
        return delegate.getShopArticleList(page, size, id)
    }

    override fun getShopVideo(page: Int, size: Int, id: String?): Single<Response<List<ShopVideo>>> {
        return delegate.getShopVideo(page, size, id)
    }

    override fun getShopPlayback(page: Int, size: Int, id: String?): Single<Response<List<ShopPlayback>>> {
        return delegate.getShopPlayback(page, size, id)
    }

    override fun getShopUserList(page: Int, size: Int, id: String?): Single<Response<List<ShopUser>>> {
        return delegate.getShopUserList(page, size, id)
    }

    /**
     * Although this call is paged, it yields one TodayPriceBean rather than a list. Any list
     * inside comes from that model, not from this signature.
     */
    override fun getShopTodayPrice(page: Int, size: Int, id: String?, sourceRegion: String?): Single<Response<TodayPriceBean>> {
        return delegate.getShopTodayPrice(page, size, id, sourceRegion)
    }

    /**
     * The source calls filter by a sourceRegionType, while the select calls next to them filter by
     * shopCategoryId. Both families take the same nullable-String positions.
     */
    override fun getSourceBrand(sourceRegionType: String?): Single<Response<SourceRegionBean>> {
        return delegate.getSourceBrand(sourceRegionType)
    }

    override fun getSelectBrand(shopCategoryId: String?, portId: String?): Single<Response<List<SourceBrand>>> {
        return delegate.getSelectBrand(shopCategoryId, portId)
    }

    /**
     * brandId is required in both series lookups, but the second argument differs in meaning: a
     * region type here and a shop category in getSelectSeries. Both are nullable Strings, so
     * confusing them type-checks.
     */
    override fun getSourceSeries(brandId: String, sourceRegionType: String?, portId: String?): Single<Response<List<SeriesType>>> {
        return delegate.getSourceSeries(brandId, sourceRegionType, portId)
    }

    override fun getSelectSeries(brandId: String, shopCategoryId: String?, portId: String?): Single<Response<List<SeriesType>>> {
        return delegate.getSelectSeries(brandId, shopCategoryId, portId)
    }

    /**
     * Filters arrive as one string map instead of fixed parameters, so the compiler checks neither
     * keys nor values. The map reference is passed straight through without copying.
     */
    override fun getSourceList(page: Int, size: Int, params: Map<String, String>): Single<Response<SourceListModel>> {
        return delegate.getSourceList(page, size, params)
    }

    /**
     * This call returns an Observable rather than a Single. It emits one Response and then
     * completes, and code written against the Single-based calls needs adapting, for example with
     * firstOrError().
     */
    override fun getCarDetailShow(id: String): Observable<Response<CarDetailShow>> {
        return delegate.getCarDetailShow(id)
    }

    override fun getLiveRoomDetail(id: String?): Single<Response<LiveDetailBean>> {
        return delegate.getLiveRoomDetail(id)
    }

    /**
     * Province narrows the city list here. getOrderDealCenter takes the same province plus a city,
     * so the expected order of lookups is province, then city, then deal center.
     */
    override fun getOrderCity(province: String?): Single<Response<List<DealCity>>> {
        return delegate.getOrderCity(province)
    }

    override fun getOrderDealCenter(province: String?, city: String?): Single<Response<List<DealCenter>>> {
        return delegate.getOrderDealCenter(province, city)
    }

    override fun getCity(province: String?): Single<Response<List<CommonCity>>> {
        return delegate.getCity(province)
    }

    /**
     * Both order payment calls take the same ReqCreateOrder. The choice only picks the delegate
     * method and the result type, WeiXInPayBean or AliPayBean, so one request object can serve
     * either.
     */
    override fun payOrderWx(req: ReqCreateOrder): Single<Response<WeiXInPayBean>> {
        return delegate.payOrderWx(req)
    }

    override fun payOrderAli(req: ReqCreateOrder): Single<Response<AliPayBean>> {
        return delegate.payOrderAli(req)
    }

    override fun getOrderProvince(): Single<Response<List<DealProvince>>> {
        return delegate.getOrderProvince()
    }

    /**
     * outTradeNo is nullable here and in getOrderDetail, so a missing trade number still
     * type-checks. The outcome of a null depends entirely on the delegate's declaration.
     */
    override fun getOrderPayStatus(outTradeNo: String?): Single<Response<PayResult>> {
        return delegate.getOrderPayStatus(outTradeNo)
    }

    override fun getArticleList(page: Int, size: Int, articleType: String?, portId: String?, keywords: String?): Single<Response<ArticleBean>> {
        return delegate.getArticleList(page, size, articleType, portId, keywords)
    }

    override fun getArticleDetail(id: String?): Single<Response<ArticleDetail>> {
        return delegate.getArticleDetail(id)
    }

    override fun getGiftListData(): Single<Response<GiftListBean>> {
        return delegate.getGiftListData()
    }

    override fun sendGift(reqSendGift: ReqSendGift): Single<Response<SendGiftResult>> {
        return delegate.sendGift(reqSendGift)
    }

    /**
     * joinGroup returns only a Response status, with no group or order data. Any identifiers a
     * screen needs afterwards must come from another call, such as the group order list.
     */
    override fun joinGroup(req: ReqCreateGroup): Single<Response<Void>> {
        return delegate.joinGroup(req)
    }

    /**
     * Like getCarDetailShow, this is an Observable of a single Response, which lets the two car
     * detail calls be combined with the same Observable operators.
     */
    override fun getGroupCarDetailShow(id: String): Observable<Response<GroupCarDetail>> {
        return delegate.getGroupCarDetailShow(id)
    }

    override fun getOrderList(page: Int, size: Int, type: String?): Single<Response<List<Order>>> {
        return delegate.getOrderList(page, size, type)
    }

    override fun getOrderDetail(outTradeNo: String?): Single<Response<OrderDetail>> {
        return delegate.getOrderDetail(outTradeNo)
    }

    override fun getMomentsType(): Single<Response<MomentTypeBean>> {
        return delegate.getMomentsType()
    }

    /**
     * Moment listings take page and size first and then one optional filter: a brand id here, and
     * a type in getMomentSquare. Most of them share the MyMomentBean result.
     */
    override fun getMomentSeries(page: Int, size: Int, brandId: String?): Single<Response<MomentSeriesBean>> {
        return delegate.getMomentSeries(page, size, brandId)
    }

    override fun getMomentSquare(page: Int, size: Int, type: String?): Single<Response<MyMomentBean>> {
        return delegate.getMomentSquare(page, size, type)
    }

    override fun getMyMoment(page: Int, size: Int): Single<Response<MyMomentBean>> {
        return delegate.getMyMoment(page, size)
    }

    /**
     * The text and image moment posts take the same ReqMoment and both return
     * Observable<Response<Void>>. Only the delegate method decides which endpoint receives it.
     */
    override fun postMoment(req: ReqMoment): Observable<Response<Void>> {
        return delegate.postMoment(req)
    }

    override fun postImageMoment(req: ReqMoment): Observable<Response<Void>> {
        return delegate.postImageMoment(req)
    }

    /**
     * deleteMoment returns a Single, while the two posting calls above return Observable. Chains
     * that mix creation and deletion have to convert one kind to the other.
     */
    override fun deleteMoment(req: ReqDelMoment): Single<Response<Void>> {
        return delegate.deleteMoment(req)
    }

    override fun getHomeMoments(page: Int, size: Int): Single<Response<MyMomentBean>> {
        return delegate.getHomeMoments(page, size)
    }

    override fun getMomentDetail(id: String?): Single<Response<MomentDetail>> {
        return delegate.getMomentDetail(id)
    }

    override fun getImageMomentDetail(id: String?): Single<Response<MomentImageDetail>> {
        return delegate.getImageMomentDetail(id)
    }

    override fun getUserMoment(page: Int, size: Int, id: String?): Single<Response<MyMomentBean>> {
        return delegate.getUserMoment(page, size, id)
    }

    /**
     * This call takes no arguments, so which user is returned must be decided outside this
     * signature, for example by the Retrofit client's configuration.
     */
    override fun getUserInfo(): Single<Response<User>> {
        return delegate.getUserInfo()
    }

    override fun getLiveGroup(portId: String?, shopCategoryId: String?): Single<Response<List<LiveGroupBean>>> {
        return delegate.getLiveGroup(portId, shopCategoryId)
    }

    override fun getLiveGroupType(portId: String?, shopCategoryId: String?, tag: String?): Single<Response<LiveScreenBean>> {
        return delegate.getLiveGroupType(portId, shopCategoryId, tag)
    }

    override fun getLiveBanner(): Single<Response<List<LiveBanner>>> {
        return delegate.getLiveBanner()
    }

    /**
     * There are eight positional arguments: two Ints followed by six nullable Strings in a fixed
     * order (tag, portId, shopCategoryId, liveGroupId, liveGroupType, keywords). A misplaced value
     * compiles silently, so named arguments are strongly advised.
     */
    override fun getLiveTabList(page: Int, size: Int, tag: String?, portId: String?, shopCategoryId: String?, liveGroupId: String?, liveGroupType: String?, keywords: String?): Single<Response<List<SimpleLive>>> {
        return delegate.getLiveTabList(page, size, tag, portId, shopCategoryId, liveGroupId, liveGroupType, keywords)
    }

    /**
     * The history listings return different wrappers: SourceListModel for sources, SearchShop for
     * shops and ArticleBean for articles. The same model types are reused by the search and
     * collection calls.
     */
    override fun getHistorySourceList(page: Int, size: Int): Single<Response<SourceListModel>> {
        return delegate.getHistorySourceList(page, size)
    }

    override fun getHistoryShopList(page: Int, size: Int): Single<Response<SearchShop>> {
        return delegate.getHistoryShopList(page, size)
    }

    override fun getHistoryArticleList(page: Int, size: Int): Single<Response<ArticleBean>> {
        return delegate.getHistoryArticleList(page, size)
    }

    override fun getCollectionArticleList(page: Int, size: Int): Single<Response<ArticleBean>> {
        return delegate.getCollectionArticleList(page, size)
    }

    /**
     * One ReqHistory describes what to remove. Its status-only Response gives no count of deleted
     * entries.
     */
    override fun deleteHistory(req: ReqHistory): Single<Response<Void>> {
        return delegate.deleteHistory(req)
    }

    /**
     * The message calls take non-null Strings. deleteItemMsg works on one message by id, while
     * deleteAllMsg and readAllMsg act on a whole noticeType.
     */
    override fun deleteItemMsg(id: String): Single<Response<Void>> {
        return delegate.deleteItemMsg(id)
    }

    override fun deleteAllMsg(noticeType: String): Single<Response<Void>> {
        return delegate.deleteAllMsg(noticeType)
    }

    override fun readAllMsg(noticeType: String): Single<Response<Void>> {
        return delegate.readAllMsg(noticeType)
    }

    /**
     * The hot, recommended and own moment-group lists share one signature and the
     * MomentGroupItemBean result, so screens can switch among them by delegate method alone.
     */
    override fun getHotMomentGroup(page: Int, size: Int): Single<Response<MomentGroupItemBean>> {
        return delegate.getHotMomentGroup(page, size)
    }

    override fun getRecommendMomentGroup(page: Int, size: Int): Single<Response<MomentGroupItemBean>> {
        return delegate.getRecommendMomentGroup(page, size)
    }

    override fun getMyMomentGroup(page: Int, size: Int): Single<Response<MomentGroupItemBean>> {
        return delegate.getMyMomentGroup(page, size)
    }

    override fun getFollowCircleVideo(page: Int, size: Int, keywords: String?): Single<Response<MyMomentBean>> {
        return delegate.getFollowCircleVideo(page, size, keywords)
    }

    override fun getMineCar(page: Int, size: Int): Single<Response<CarBean>> {
        return delegate.getMineCar(page, size)
    }

    override fun getMineCarDetail(id: String?): Single<Response<CarDetail>> {
        return delegate.getMineCarDetail(id)
    }

    /**
     * Adding and removing a collection take the same ReqCollect type. The caller picks the
     * direction by method, and the request shape stays identical for both.
     */
    override fun addCollection(req: ReqCollect): Single<Response<Void>> {
        return delegate.addCollection(req)
    }

    override fun delCollection(req: ReqCollect): Single<Response<Void>> {
        return delegate.delCollection(req)
    }

    /**
     * The car-management calls for editing, deleting and setting a default each take their own
     * request type and return only a status. Callers refresh with getMineCar afterwards if they
     * need the updated list.
     */
    override fun editMineCar(car: ReqCar): Single<Response<Void>> {
        return delegate.editMineCar(car)
    }

    override fun delMineCar(req: ReqDelCar): Single<Response<Void>> {
        return delegate.delMineCar(req)
    }

    override fun defaultMineCar(req: ReqDefaultCar): Single<Response<Void>> {
        return delegate.defaultMineCar(req)
    }

    override fun getGroupOrderList(page: Int, size: Int, keywords: String?): Single<Response<List<GroupOrder>>> {
        return delegate.getGroupOrderList(page, size, keywords)
    }

    override fun getSaleGroupList(page: Int, size: Int, portId: String?, keywords: String?): Single<Response<List<SaleGroup>>> {
        return delegate.getSaleGroupList(page, size, portId, keywords)
    }

    /**
     * portId is non-null here, unlike the nullable portId in the other live and home calls.
     * Callers holding a possibly null id must resolve it first.
     */
    override fun getLiveHomePage(portId: String): Single<Response<LiveHomePage>> {
        return delegate.getLiveHomePage(portId)
    }

    /**
     * The three car lookups chain: getCarBrand supplies a brandId for getCarSeries, and a series
     * supplies the seriesId for getCarModel. Both ids are required Strings.
     */
    override fun getCarBrand(): Single<Response<List<CarBrand>>> {
        return delegate.getCarBrand()
    }

    override fun getCarSeries(brandId: String): Single<Response<List<CarSeriesType>>> {
        return delegate.getCarSeries(brandId)
    }

    override fun getCarModel(seriesId: String): Single<Response<List<CarModel>>> {
        return delegate.getCarModel(seriesId)
    }

    override fun collectMyMoment(page: Int, size: Int): Single<Response<MyMomentBean>> {
        return delegate.collectMyMoment(page, size)
    }

    override fun getBrandMoments(page: Int, size: Int, id: String?): Single<Response<MyMomentBean>> {
        return delegate.getBrandMoments(page, size, id)
    }

    /**
     * The search calls take page, size and nullable keywords. getSearchMoments also takes a type
     * before keywords, and the results differ: a List<SimpleLive>, SearchShop, SearchUserBean or
     * MyMomentBean.
     */
    override fun getLiveSearchList(page: Int, size: Int, keywords: String?): Single<Response<List<SimpleLive>>> {
        return delegate.getLiveSearchList(page, size, keywords)
    }

    override fun getSearchShopList(page: Int, size: Int, keywords: String?): Single<Response<SearchShop>> {
        return delegate.getSearchShopList(page, size, keywords)
    }

    override fun getSearchUser(page: Int, size: Int, keywords: String?): Single<Response<SearchUserBean>> {
        return delegate.getSearchUser(page, size, keywords)
    }

    override fun getSearchMoments(page: Int, size: Int, type: String?, keywords: String?): Single<Response<MyMomentBean>> {
        return delegate.getSearchMoments(page, size, type, keywords)
    }

    /**
     * This is an Observable of a plain string list. It emits one Response per subscription, with
     * no model type around the entries.
     */
    override fun getSearchRecommend(): Observable<Response<List<String>>> {
        return delegate.getSearchRecommend()
    }

    override fun getMessageDetail(id: String?): Single<Response<MessageDetail>> {
        return delegate.getMessageDetail(id)
    }

    override fun getSystemMsg(page: Int, size: Int): Single<Response<SystemMsgBean>> {
        return delegate.getSystemMsg(page, size)
    }

    override fun getMomentBrand(): Single<Response<MomentGroupBean>> {
        return delegate.getMomentBrand()
    }

    override fun getMomentBrandDetail(id: String?): Single<Response<MomentBrand>> {
        return delegate.getMomentBrandDetail(id)
    }

    override fun getMomentTopic(page: Int, size: Int, keywords: String?): Single<Response<TopicBean>> {
        return delegate.getMomentTopic(page, size, keywords)
    }

    /**
     * The topic calls pair up: getMomentTopic lists topics with optional keywords, getTopicDetail
     * loads one, and getTopicMoments pages its moments with an optional type.
     */
    override fun getTopicDetail(id: String?): Single<Response<Topic>> {
        return delegate.getTopicDetail(id)
    }

    /**
     * Following and unfollowing take the same ReqFollow, and liking and unliking below share
     * ReqPraise. Each pair differs only in which delegate method is called.
     */
    override fun addFollow(req: ReqFollow): Single<Response<Void>> {
        return delegate.addFollow(req)
    }

    override fun delFollow(req: ReqFollow): Single<Response<Void>> {
        return delegate.delFollow(req)
    }

    override fun getUserDetail(id: String): Single<Response<UserInfo>> {
        return delegate.getUserDetail(id)
    }

    override fun getTopicMoments(page: Int, size: Int, id: String?, type: String?): Single<Response<MyMomentBean>> {
        return delegate.getTopicMoments(page, size, id, type)
    }

    override fun postComment(req: ReqComment): Single<Response<Void>> {
        return delegate.postComment(req)
    }

    /**
     * Deleting a comment and deleting a reply both take ReqDelComment. The method chosen, not the
     * request contents, decides which endpoint is called.
     */
    override fun deleteComment(req: ReqDelComment): Single<Response<Void>> {
        return delegate.deleteComment(req)
    }

    override fun addPraise(req: ReqPraise): Single<Response<Void>> {
        return delegate.addPraise(req)
    }

    override fun delPraise(req: ReqPraise): Single<Response<Void>> {
        return delegate.delPraise(req)
    }

    override fun getCommentList(page: Int, size: Int, itemType: String?, itemId: String?): Single<Response<CommentListBean>> {
        return delegate.getCommentList(page, size, itemType, itemId)
    }

    /**
     * Replies are paged under a rootId, which is nullable like the itemType and itemId used to
     * fetch top-level comments.
     */
    override fun getCommentReplyList(page: Int, size: Int, rootId: String?): Single<Response<ReplyListBean>> {
        return delegate.getCommentReplyList(page, size, rootId)
    }

    override fun postCommentReply(req: ReqReply): Single<Response<Void>> {
        return delegate.postCommentReply(req)
    }

    override fun deleteCommentReply(req: ReqDelComment): Single<Response<Void>> {
        return delegate.deleteCommentReply(req)
    }

    override fun getFansUserList(page: Int, size: Int): Single<Response<SearchUserBean>> {
        return delegate.getFansUserList(page, size)
    }

    override fun getFollowUserList(page: Int, size: Int): Single<Response<SearchUserBean>> {
        return delegate.getFollowUserList(page, size)
    }

    override fun getFollowShopList(page: Int, size: Int): Single<Response<SearchShop>> {
        return delegate.getFollowShopList(page, size)
    }

    override fun getFollowSourceList(page: Int, size: Int): Single<Response<FollowSourceBean>> {
        return delegate.getFollowSourceList(page, size)
    }

    /**
     * Sharing takes a non-null id and returns only a status. Any share link or text a screen shows
     * must be built elsewhere.
     */
    override fun shareArticle(id: String): Single<Response<Void>> {
        return delegate.shareArticle(id)
    }

    override fun shareMoment(id: String): Single<Response<Void>> {
        return delegate.shareMoment(id)
    }

    override fun getWalletInfo(): Single<Response<WalletInfo>> {
        return delegate.getWalletInfo()
    }

    /**
     * The recharge calls take an untyped string map as their body, unlike the order payment calls,
     * which use ReqCreateOrder. They also return Observables of the same pay result types.
     */
    override fun rechargeWeiXinPay(requestBody: Map<String, String>): Observable<Response<WeiXInPayBean>> {
        return delegate.rechargeWeiXinPay(requestBody)
    }

    override fun rechargeAliPay(requestBody: Map<String, String>): Observable<Response<AliPayBean>> {
        return delegate.rechargeAliPay(requestBody)
    }

    override fun getBillList(page: Int, size: Int, type: String?): Single<Response<List<Bill>>> {
        return delegate.getBillList(page, size, type)
    }

    override fun getLiveNotice(): Single<Response<LiveNotice>> {
        return delegate.getLiveNotice()
    }

    /**
     * Retrofit still makes one request per subscription and emits a single Response before
     * completing. Anything that must repeat has to resubscribe, for example with an interval or
     * repeat operator.
     */
    override fun startLiveHeart(dealerId: String, chatRoomId: String?): Observable<Response<LiveHeart>> {
        return delegate.startLiveHeart(dealerId, chatRoomId)
    }

    /**
     * Here the user id comes first and the size is named pageSize, breaking the page-first order
     * used elsewhere. A call copied from another paged method would therefore pass the wrong
     * values.
     */
    override fun getUserFollowUserList(id: String?, page: Int, pageSize: Int): Single<Response<SearchUserBean>> {
        return delegate.getUserFollowUserList(id, page, pageSize)
    }

    override fun getUserFansList(id: String?, page: Int, pageSize: Int): Single<Response<SearchUserBean>> {
        return delegate.getUserFansList(id, page, pageSize)
    }

    /**
     * userId is required and the UserSign result comes wrapped in Response. Callers must check
     * isSuccessful() before trusting the body.
     */
    override fun getUserSign(userId: String): Single<Response<UserSign>> {
        return delegate.getUserSign(userId)
    }

    override fun getRecommendSeries(): Single<Response<List<RecommendSeries>>> {
        return delegate.getRecommendSeries()
    }

    /**
     * The profile update returns an Observable of a status-only Response. The changed User must be
     * fetched again with getUserInfo if the screen needs it.
     */
    override fun updateUserInfo(req: ReqUser): Observable<Response<Void>> {
        return delegate.updateUserInfo(req)
    }

}
