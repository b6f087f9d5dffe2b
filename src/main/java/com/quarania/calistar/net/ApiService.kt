/*
 * Declares the app's HTTP API as a Retrofit interface. Each method binds an HTTP verb and a
 * relative path. Retrofit's generated implementation turns a call into a request: @Query arguments
 * go into the URL, and an @Body argument is serialized by the configured converter. Every method
 * except getQiniuToken wraps its result in retrofit2.Response inside an RxJava Single or
 * Observable. A non-2xx reply therefore arrives as a normal value, and callers must check the
 * status and a possibly null body themselves. Nothing is sent until the returned stream is
 * subscribed, and each subscription issues its own request.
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

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * The reply body is declared Void, so only the HTTP status in the Response tells whether the
     * code request was accepted. The phone number is sent as the "mobile" query parameter.
     */
    @GET("commons/getAuthCode")
    fun getAuthCode(@Query("mobile") phone: String): Single<Response<Void>>

    /**
     * ReqLogin is serialized into the POST body. The resulting LoginBean is read from
     * Response.body(), which is null when the status is not successful.
     */
    @POST("commons/msgValidateLogin")
    fun login(@Body reqLogin: ReqLogin): Single<Response<LoginBean>>

    /**
     * Takes no arguments, so it depends on whatever identifies the user being attached to the
     * request outside this interface.
     */
    @GET("my")
    fun getUserInfo(): Single<Response<User>>

    /**
     * Returns an Observable rather than a Single; with Retrofit's RxJava adapter it still emits
     * exactly one Response and then completes. Success is known only from the status, because the
     * body is Void.
     */
    @POST("my/userInfo")
    fun updateUserInfo(@Body req: ReqUser): Observable<Response<Void>>

    /**
     * The list arrives inside Response; an error status gives a null body rather than an empty
     * list.
     */
    @GET("commons/getHomePageFollowSeries")
    fun getRecommendSeries(): Single<Response<List<RecommendSeries>>>

    //获取门户城市
    @GET("commons/getPortId")
    fun getPortId(@Query("city") city: String): Single<Response<CommonPort>>

    //热搜词
    @GET("commons/getKeywords")
    fun getSearchRecommend(): Observable<Response<List<String>>>

    /**
     * This is the only method whose result is not wrapped in Response. With the RxJava adapter, a
     * non-2xx reply therefore reaches subscribers as an HttpException in onError instead of as a
     * value.
     */
    @GET("commons/qiniuToken")
    fun getQiniuToken(): Observable<QiniuBean>

    /**
     * Fetches VersionConfig with no parameters; callers compare its contents themselves.
     */
    @GET("commons/version")
    fun getVersionConfig(): Single<Response<VersionConfig>>

    /**
     * Passing null for province removes the parameter entirely, so the request goes to
     * commons/city with no province filter.
     */
    @GET("commons/city")
    fun getCity(@Query("province") province: String?): Single<Response<List<CommonCity>>>

    /**
     * The id is required and sent as the "id" query parameter; the result type differs from
     * getUserInfo's User.
     */
    @GET("user/info")
    fun getUserDetail(@Query("id") id: String): Single<Response<UserInfo>>

    /**
     * Same path family as getMyMoment but under "user/"; with id left at its default null, no "id"
     * parameter is sent. page and size are passed through unchanged; no bounds are applied here.
     */
    @GET("user/momentsDynamicList")
    fun getUserMoment(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("id") id: String? = null
    ): Single<Response<MyMomentBean>>

    /**
     * Takes only page and size, with no user id, unlike getUserMoment.
     */
    @GET("my/momentsDynamicList")
    fun getMyMoment(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MyMomentBean>>

    /**
     * The three moment feeds below share paging and MomentGroupItemBean and differ only by path.
     */
    @GET("moments/followMomentsList")
    fun getMyMomentGroup(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MomentGroupItemBean>>

    /**
     * Only the path differs from getMyMomentGroup; the paging parameters and result type are the
     * same.
     */
    @GET("moments/recommendMomentsList")
    fun getRecommendMomentGroup(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MomentGroupItemBean>>

    /**
     * Same request shape as the two feeds above it, under the hot-list path.
     */
    @GET("moments/hotMomentsList")
    fun getHotMomentGroup(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MomentGroupItemBean>>

    /**
     * A null id omits the "id" parameter. The result type SearchUserBean is shared with the fans
     * lists and the user search.
     */
    @GET("user/followUserList")
    fun getUserFollowUserList(
        @Query("id") id: String?,
        @Query("page") page: Int, @Query("size") size: Int
    ): Single<Response<SearchUserBean>>

    /**
     * Mirrors getUserFollowUserList with the same parameters and result type, but targets
     * user/fansList.
     */
    @GET("user/fansList")
    fun getUserFansList(
        @Query("id") id: String?,
        @Query("page") page: Int, @Query("size") size: Int
    ): Single<Response<SearchUserBean>>

    /**
     * The "my/" counterpart of getUserFansList, taking no id.
     */
    @GET("my/fansList")
    fun getFansUserList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<SearchUserBean>>

    /**
     * 首页
     */
    @GET("homePage")
    fun getHomeData(@Query("portId") portId: String?): Single<Response<Homebean>>

    /**
     * Appends "/4s" to the homePage path; portId is nullable and omitted when null.
     */
    @GET("homePage/4s")
    fun getShopListBanner(@Query("portId") portId: String?): Single<Response<ShopListBanner>>

    /**
     * The nullable sourceRegionType becomes the only query parameter and is dropped when null.
     */
    @GET("car/index")
    fun getSourceBrand(@Query("sourceRegionType") sourceRegionType: String?): Single<Response<SourceRegionBean>>


    /**
     * 车源详情
     *     id: 车源ID
     */
    @GET("car/info")
    fun getCarDetailShow(@Query("id") id: String): Observable<Response<CarDetailShow>>

    /**
     * 品牌列表
     */
    @GET("car/brandList")
    fun getSelectBrand(
        @Query("shopCategoryId") shopCategoryId: String?,
        @Query("portId") portId: String?
    ): Single<Response<List<SourceBrand>>>

    /**
     * Shares the path car/seriesList with getSourceSeries. This method filters by shopCategoryId,
     * while getSourceSeries filters by sourceRegionType. brandId is non-null and always sent.
     */
    @GET("car/seriesList")
    fun getSelectSeries(
        @Query("brandId") brandId: String,
        @Query("shopCategoryId") shopCategoryId: String?,
        @Query("portId") portId: String?
    ): Single<Response<List<SeriesType>>>

    /**
     * Returns every brand with no filter, unlike getSelectBrand, which accepts shopCategoryId and
     * portId.
     */
    @GET("car/brandAllList")
    fun getCarBrand(): Single<Response<List<CarBrand>>>

    /**
     * Only brandId is sent; the result type is CarSeriesType, not the SeriesType returned by
     * getSelectSeries.
     */
    @GET("car/seriesAllList")
    fun getCarSeries(@Query("brandId") brandId: String): Single<Response<List<CarSeriesType>>>

    /**
     * The third step after getCarBrand and getCarSeries: a seriesId from a CarSeriesType result
     * selects the model list.
     */
    @GET("car/modelList")
    fun getCarModel(@Query("seriesId") seriesId: String): Single<Response<List<CarModel>>>

    /**
     * 团车详情
     *     id: 团车id
     */
    @GET("groupCar/groupCarInfo")
    fun getGroupCarDetailShow(@Query("activityCarId") id: String): Observable<Response<GroupCarDetail>>

    //查询支付状态
    @GET("payment/query")
    fun getOrderPayStatus(@Query("outTradeNo") outTradeNo: String?): Single<Response<PayResult>>

    //获取团车当前用户的订单列表
    @GET("my/groupPaymentList")
    fun getGroupOrderList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("keywords") keywords: String? = null
    ): Single<Response<List<GroupOrder>>>

    /**
     * type defaults to null, in which case only page and size are sent.
     */
    @GET("order/list")
    fun getOrderList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("type") type: String? = null
    ): Single<Response<List<Order>>>

    /**
     * outTradeNo is nullable; when null, the request carries no query parameters.
     */
    @GET("order/info")
    fun getOrderDetail(@Query("outTradeNo") outTradeNo: String?): Single<Response<OrderDetail>>


    //创建订单
    @POST("payment/doUnifiedOrder")
    fun payOrderAli(@Body req: ReqCreateOrder): Single<Response<AliPayBean>>

    /**
     * Posts to the same path with the same ReqCreateOrder type as payOrderAli. The only difference
     * is the declared result type: the reply is parsed as WeiXInPayBean here and as AliPayBean
     * there. The caller must therefore choose the method that matches the order it builds.
     */
    @POST("payment/doUnifiedOrder")
    fun payOrderWx(@Body req: ReqCreateOrder): Single<Response<WeiXInPayBean>>

    //报名团车
    @POST("groupCar/addGroupCar")
    fun joinGroup(@Body req: ReqCreateGroup): Single<Response<Void>>


    //获取当前用户的车辆列表
    @GET("my/myCarList")
    fun getMineCar(@Query("page") page: Int, @Query("size") size: Int): Single<Response<CarBean>>

    //删除车源
    @POST("my/delMyCar")
    fun delMineCar(@Body req: ReqDelCar): Single<Response<Void>>

    //编辑车源
    @POST("my/addMyCar")
    fun editMineCar(@Body car: ReqCar): Single<Response<Void>>

    //获取我的车源详情
    @GET("my/addMyCar")
    fun getMineCarDetail(@Query("id") id: String?): Single<Response<CarDetail>>

    //设置车源默认
    @POST("my/myCarIsDefault")
    fun defaultMineCar(@Body req: ReqDefaultCar): Single<Response<Void>>

    //评论列表
    @GET("comments/list")
    fun getCommentList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("itemType") itemType: String?,
        @Query("itemId") itemId: String?
    ): Single<Response<CommentListBean>>

    //评论回复列表
    @GET("comments/replyList")
    fun getCommentReplyList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("rootId") rootId: String?
    ): Single<Response<ReplyListBean>>

    //添加评论
    @POST("comments/save")
    fun postComment(@Body req: ReqComment): Single<Response<Void>>

    //添加评论回复
    @POST("comments/saveReply")
    fun postCommentReply(@Body req: ReqReply): Single<Response<Void>>

    //删除评论
    @POST("comments/delete")
    fun deleteComment(@Body req: ReqDelComment): Single<Response<Void>>

    //删除评论回复
    @POST("comments/deleteReply")
    fun deleteCommentReply(@Body req: ReqDelComment): Single<Response<Void>>

    //关注
    @POST("operation/addFollow")
    fun addFollow(@Body req: ReqFollow): Single<Response<Void>>

    //删除关注
    @POST("operation/delFollow")
    fun delFollow(@Body req: ReqFollow): Single<Response<Void>>

    //点赞
    @POST("operation/addLikes")
    fun addPraise(@Body req: ReqPraise): Single<Response<Void>>

    //删除点赞
    @POST("operation/delLikes")
    fun delPraise(@Body req: ReqPraise): Single<Response<Void>>

    //获取圈子推荐品牌
    @GET("moments/brandList")
    fun getMomentBrand(): Single<Response<MomentGroupBean>>

    //获取圈子推荐品牌详情
    @GET("moments/info")
    fun getMomentBrandDetail(@Query("id") id: String?): Single<Response<MomentBrand>>

    //获取品牌下的动态
    @GET("moments/infoMomentsDynamicList")
    fun getBrandMoments(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("id") id: String?
    ): Single<Response<MyMomentBean>>

    //获取圈子推荐系列
    @GET("moments/seriesList")
    fun getMomentSeries(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("brandId") brandId: String?
    ): Single<Response<MomentSeriesBean>>

    //获取关注用户最新视频
    @GET("moments/momentsDynamicList")
    fun getFollowCircleVideo(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("keywords") keywords: String? = null
    ): Single<Response<MyMomentBean>>

    //圈子广场
    @GET("moments/square")
    fun getMomentSquare(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("type") type: String?
    ): Single<Response<MyMomentBean>>

    //搜索-圈子广场
    @GET("moments/square")
    fun getSearchMoments(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("type") type: String?, @Query("keywords") keywords: String? = null
    ): Single<Response<MyMomentBean>>

    //搜索-主题
    @GET("moments/topicList")
    fun getMomentTopic(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("keywords") keywords: String?
    ): Single<Response<TopicBean>>

    //获取主题详情
    @GET("moments/topicInfo")
    fun getTopicDetail(@Query("id") id: String?): Single<Response<Topic>>

    //获取主题下的视频
    @GET("moments/topicInfoMomentsDynamicList")
    fun getTopicMoments(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("id") id: String?, @Query("type") type: String?
    ): Single<Response<MyMomentBean>>

    //获取短视频详情信息
    @GET("moments/shortVideoInfo")
    fun getMomentDetail(@Query("id") id: String?): Single<Response<MomentDetail>>

    //删除视频
    @POST("moments/delMomentsDynamic")
    fun deleteMoment(@Body req: ReqDelMoment): Single<Response<Void>>

    //发表视频
    @POST("moments/addShortVideo")
    fun postMoment(@Body req: ReqMoment): Observable<Response<Void>>

    //获取发表视频的分类
    @GET("moments/addShortVideo")
    fun getMomentsType(): Single<Response<MomentTypeBean>>

    //分享视频
    @GET("moments/share")
    fun shareMoment(@Query("id") id: String): Single<Response<Void>>

    /**
     * Same page and size shape and the same MyMomentBean result as the moments feeds, under the
     * index/square path.
     */
    @GET("index/square")
    fun getHomeMoments(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MyMomentBean>>

    /**
     * Shares ReqMoment with postMoment but posts to moments/addDynamic rather than
     * moments/addShortVideo. Like postMoment, it returns an Observable.
     */
    @POST("moments/addDynamic")
    fun postImageMoment(@Body req: ReqMoment): Observable<Response<Void>>

    /**
     * The detail type is MomentImageDetail, unlike getMomentDetail, which returns MomentDetail for
     * moments/shortVideoInfo.
     */
    @GET("moments/dynamicInfo")
    fun getImageMomentDetail(@Query("id") id: String?): Single<Response<MomentImageDetail>>

    /**
     * Takes the same ReqCollect type as delCollection; only the path decides whether the item is
     * added or removed.
     */
    @POST("collect/addCollect")
    fun addCollection(@Body req: ReqCollect): Single<Response<Void>>

    /**
     * Counterpart of addCollection; the status in the Void Response is the only result.
     */
    @POST("collect/delCollect")
    fun delCollection(@Body req: ReqCollect): Single<Response<Void>>

    /**
     * Lists collected moments in the same MyMomentBean shape used by the other moment feeds.
     */
    @GET("collect/momentsDynamicList")
    fun collectMyMoment(@Query("page") page: Int, @Query("size") size: Int): Single<Response<MyMomentBean>>

    /**
     * A null id omits the parameter; the list arrives inside Response and is null on error status.
     */
    @GET("shop/livePlayback")
    fun getShopPlayback(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("id") id: String?
    ): Single<Response<List<ShopPlayback>>>

    /**
     * Adds a sourceRegion filter to the id and paging parameters; both nullable values are dropped
     * when null.
     */
    @GET("shop/todayPrice")
    fun getShopTodayPrice(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("id") id: String?, @Query("sourceRegion") sourceRegion: String?
    ): Single<Response<TodayPriceBean>>

    /**
     * Same id and paging shape as getShopPlayback, returning ShopUser items.
     */
    @GET("shop/salesConsultant")
    fun getShopUserList(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("id") id: String?
    ): Single<Response<List<ShopUser>>>

    /**
     * The Kotlin parameter is named id, but it is sent as the "dealerId" query parameter.
     */
    @GET("live/shortVideo")
    fun getShopVideo(
        @Query("page") page: Int, @Query("size") size: Int,
        @Query("dealerId") id: String?
    ): Single<Response<List<ShopVideo>>>

    /**
     * One ReqHistory body serves all three history lists below; which entries are removed depends
     * on its contents.
     */
    @POST("history/del")
    fun deleteHistory(@Body req: ReqHistory): Single<Response<Void>>

    /**
     * Shares SourceListModel with getSourceList, so the same parsing applies to both.
     */
    @GET("history/carList")
    fun getHistorySourceList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<SourceListModel>>

    /**
     * Returns SearchShop, the type also used by getSearchShopList and getFollowShopList.
     */
    @GET("history/shopList")
    fun getHistoryShopList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<SearchShop>>

    /**
     * Returns ArticleBean, the same type as getArticleList and getCollectionArticleList.
     */
    @GET("history/articleList")
    fun getHistoryArticleList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<ArticleBean>>

    /**
     * keywords is nullable; when null, only page and size are sent.
     */
    @GET("operation/shopList")
    fun getSearchShopList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("keywords") keywords: String?
    ): Single<Response<SearchShop>>

    /**
     * Paging only; the result shares the SearchShop type with the shop search.
     */
    @GET("operation/myFollowShopList")
    fun getFollowShopList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<SearchShop>>

    /**
     * Returns FollowSourceBean, not SourceListModel, even though it lists followed models.
     */
    @GET("operation/myFollowModelList")
    fun getFollowSourceList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<FollowSourceBean>>

    /**
     * Same shape as getSearchShopList, returning SearchUserBean.
     */
    @GET("operation/userList")
    fun getSearchUser(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("keywords") keywords: String?
    ): Single<Response<SearchUserBean>>

    /**
     * Paging only; the result type matches the other user lists.
     */
    @GET("operation/myFollowUserList")
    fun getFollowUserList(@Query("page") page: Int, @Query("size") size: Int): Single<Response<SearchUserBean>>

    /**
     * Every entry of params is appended as a further query parameter after page and size. A key
     * named "page" or "size" would repeat that parameter rather than replace it. The map's value
     * type is non-null String, so every entry in it is sent.
     */
    @GET("car/carList")
    fun getSourceList(
        @Query("page") page: Int,
        @Query("size") size: Int, @QueryMap params: Map<String, String>
    ): Single<Response<SourceListModel>>

    /**
     * Same path as getSelectSeries, filtered by sourceRegionType instead of shopCategoryId; portId
     * is sent in both.
     */
    @GET("car/seriesList")
    fun getSourceSeries(
        @Query("brandId") brandId: String,
        @Query("sourceRegionType") sourceRegionType: String?,
        @Query("portId") portId: String?
    ): Single<Response<List<SeriesType>>>

    /**
     * No parameters; WalletInfo is read from the Response body.
     */
    @GET("coinsRecord/wallet")
    fun getWalletInfo(): Single<Response<WalletInfo>>

    /**
     * type is nullable and dropped when null, leaving only page and size.
     */
    @GET("coinsRecord/coinsRecord")
    fun getBillList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("type") type: String?
    ): Single<Response<List<Bill>>>

    /**
     * Paging only; SystemMsgBean is read from the Response body.
     */
    @GET("notice/system")
    fun getSystemMsg(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Single<Response<SystemMsgBean>>

    /**
     * A null id sends the request with no query parameters.
     */
    @GET("notice/info")
    fun getMessageDetail(@Query("id") id: String?): Single<Response<MessageDetail>>

    /**
     * Although it changes server state, this is a GET, so the id travels in the query string. The
     * id is non-null here and always sent.
     */
    @GET("notice/delete")
    fun deleteItemMsg(@Query("id") id: String): Single<Response<Void>>

    /**
     * noticeType is required; as with deleteAllMsg, only the status of the Void Response reports
     * the outcome.
     */
    @GET("notice/readAll")
    fun readAllMsg(@Query("noticeType") noticeType: String): Single<Response<Void>>

    /**
     * Uses the same noticeType parameter and Void result as readAllMsg.
     */
    @GET("notice/deleteAll")
    fun deleteAllMsg(@Query("noticeType") noticeType: String): Single<Response<Void>>

    /**
     * portId is non-null here, unlike most other portId parameters in this interface, so it is
     * always sent.
     */
    @GET("live/homePage")
    fun getLiveHomePage(@Query("portId") portId: String): Single<Response<LiveHomePage>>

    /**
     * The id is non-null and always sent; ShopDetail comes back inside Response.
     */
    @GET("shop/info")
    fun getShopDetail(@Query("id") id: String): Single<Response<ShopDetail>>

    /**
     * Returns a plain list of Article inside Response, not the ArticleBean wrapper used by the
     * other article lists.
     */
    @GET("shop/articleList")
    fun getShopArticleList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("id") id: String?
    ): Single<Response<List<Article>>>

    /**
     * Of the three nullable filters, keywords defaults to null, so a call without it sends only
     * page, size, articleType and portId. Any filter passed as null is dropped.
     */
    @GET("operation/articleList")
    fun getArticleList(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("articleType") articleType: String?,
        @Query("portId") portId: String?,
        @Query("keywords") keywords: String? = null
    ): Single<Response<ArticleBean>>

    /**
     * Paging only; the result type matches getArticleList.
     */
    @GET("collect/articleList")
    fun getCollectionArticleList(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Single<Response<ArticleBean>>

    /**
     * A null id sends no query parameter; ArticleDetail comes from the Response body.
     */
    @GET("operation/articleInfo")
    fun getArticleDetail(@Query("id") id: String?): Single<Response<ArticleDetail>>

    /**
     * Requires a non-null id; like shareMoment, it reports only an HTTP status.
     */
    @GET("operation/articleShare")
    fun shareArticle(@Query("id") id: String): Single<Response<Void>>

    /**
     * All three filters are nullable and dropped individually when null, so any combination of
     * portId, liveGroupId and keywords can be sent.
     */
    @GET("homePage/4s/shopList")
    fun getShopList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("portId") portId: String?,
        @Query("liveGroupId") liveGroupId: String?,
        @Query("keywords") keywords: String?
    ): Single<Response<List<Simple4s>>>

    /**
     * Returns Brand4S entries for a portId; a null portId sends no parameter.
     */
    @GET("homePage/4s/liveGroup")
    fun getShopBrand(@Query("portId") portId: String?): Single<Response<List<Brand4S>>>

    /**
     * Like getShopList, but without liveGroupId; portId and keywords are each dropped when null.
     */
    @GET("groupCar/groupCarList")
    fun getSaleGroupList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("portId") portId: String?,
        @Query("keywords") keywords: String?
    ): Single<Response<List<SaleGroup>>>

    /**
     * No parameters; GiftListBean is read from the Response body.
     */
    @GET("coinsRecord/giftList")
    fun getGiftListData(): Single<Response<GiftListBean>>

    /**
     * ReqSendGift is serialized as the POST body; unlike most posts here, the reply carries a
     * SendGiftResult body.
     */
    @POST("coinsRecord/gift")
    fun sendGift(@Body reqSendGift: ReqSendGift): Single<Response<SendGiftResult>>

    /**
     * No parameters; LiveNotice arrives inside Response.
     */
    @GET("live/advance")
    fun getLiveNotice(): Single<Response<LiveNotice>>

    /**
     * Returns a list of StartAd inside Response; on error status the body is null rather than an
     * empty list.
     */
    @GET("operation/advertising")
    fun getStartAd(): Single<Response<List<StartAd>>>

    /**
     * The ReqFeedback body is posted; the outcome is known only from the status.
     */
    @POST("operation/addFeedback")
    fun commitFeedback(@Body feedback: ReqFeedback): Single<Response<Void>>

    /**
     * The userId is non-null and always sent; UserSign is read from the Response body.
     */
    @GET("live/getUserSig")
    fun getUserSign(@Query("userId") userId: String): Single<Response<UserSign>>

    /**
     * keywords is nullable; when null, only page and size are sent.
     */
    @GET("live/allList")
    fun getLiveSearchList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("keywords") keywords: String?
    ): Single<Response<List<SimpleLive>>>

    /**
     * Carries six nullable filters after page and size; each one that is null is left out of the
     * URL, so the server sees only the filters given.
     */
    @GET("live/list")
    fun getLiveTabList(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("tag") tag: String?, @Query("portId") portId: String?,
        @Query("shopCategoryId") shopCategoryId: String?,
        @Query("liveGroupId") liveGroupId: String?,
        @Query("liveGroupType") liveGroupType: String?,
        @Query("keywords") keywords: String?
    ): Single<Response<List<SimpleLive>>>

    /**
     * A null id sends the request with no query parameter.
     */
    @GET("live/info")
    fun getLiveRoomDetail(@Query("id") id: String?): Single<Response<LiveDetailBean>>

    /**
     * Returns an Observable that, through Retrofit's adapter, emits one Response per subscription.
     * Repeated checks therefore need repeated subscriptions or a repeating operator on the
     * caller's side. dealerId is always sent; chatRoomId is omitted when null.
     */
    @GET("live/checkLiveStatus")
    fun startLiveHeart(
        @Query("dealerId") dealerId: String,
        @Query("chatRoomId") chatRoomId: String?
    ): Observable<Response<LiveHeart>>

    /**
     * No parameters; the banner list arrives inside Response.
     */
    @GET("live/banner")
    fun getLiveBanner(): Single<Response<List<LiveBanner>>>

    /**
     * portId and shopCategoryId are each dropped when null.
     */
    @GET("live/homePageRecommend")
    fun getLiveGroup(
        @Query("portId") portId: String?, @Query("shopCategoryId") shopCategoryId: String?
    ): Single<Response<List<LiveGroupBean>>>

    /**
     * Adds a nullable tag to the two filters of getLiveGroup and returns a single LiveScreenBean
     * rather than a list.
     */
    @GET("live/liveGroup")
    fun getLiveGroupType(
        @Query("portId") portId: String?, @Query("shopCategoryId") shopCategoryId: String?,
        @Query("tag") tag: String?
    ): Single<Response<LiveScreenBean>>

    /**
     * No parameters; ShowPortBean is read from the Response body.
     */
    @GET("homePage/port")
    fun getShowPortBean(): Single<Response<ShowPortBean>>

    /**
     * Uses the same BannerBean list type as getShowDealerBanner, but under homePage/port.
     */
    @GET("homePage/port/banner")
    fun getShowPortBanner(@Query("portId") portId: String?): Single<Response<List<BannerBean>>>

    /**
     * Returns ShowDealerDesc, the same type as getShowDealerDesc, from the port path.
     */
    @GET("homePage/port/introduction")
    fun getPortDesc(@Query("portId") portId: String?): Single<Response<ShowDealerDesc>>

    /**
     * Same paging and portId shape and the same ShowDealerShop type as getShowDealerShop, under
     * the port path.
     */
    @GET("homePage/port/dealer")
    fun getPortDealerShop(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("portId") portId: String?
    ): Single<Response<List<ShowDealerShop>>>

    /**
     * The wisdom-path counterpart of getShowPortBanner.
     */
    @GET("homePage/wisdom")
    fun getShowDealerBanner(@Query("portId") portId: String?): Single<Response<List<BannerBean>>>

    /**
     * The wisdom-path counterpart of getPortDesc.
     */
    @GET("homePage/wisdom/introduction")
    fun getShowDealerDesc(@Query("portId") portId: String?): Single<Response<ShowDealerDesc>>

    /**
     * The wisdom-path counterpart of getPortDealerShop.
     */
    @GET("homePage/wisdom/brand")
    fun getShowDealerShop(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("portId") portId: String?
    ): Single<Response<List<ShowDealerShop>>>

    /**
     * Same paging and portId shape as getShowDealerShop, returning ShowDealerTraffic items.
     */
    @GET("homePage/wisdom/trafficPicture")
    fun getShowDealerTraffic(
        @Query("page") page: Int,
        @Query("size") size: Int, @Query("portId") portId: String?
    ): Single<Response<List<ShowDealerTraffic>>>


    /**
     * Posts a plain String map as the body, serialized by the configured converter. It uses the
     * same path as rechargeAliPay, and only the declared result type decides how the reply is
     * parsed.
     */
    @POST("coinsRecord/doUnifiedRechargeOrder")
    fun rechargeWeiXinPay(@Body requestBody: Map<String, String>): Observable<Response<WeiXInPayBean>>

    /**
     * Counterpart of rechargeWeiXinPay with the same path and body; the reply is parsed as
     * AliPayBean.
     */
    @POST("coinsRecord/doUnifiedRechargeOrder")
    fun rechargeAliPay(@Body requestBody: Map<String, String>): Observable<Response<AliPayBean>>

    /**
     * No parameters; the province list arrives inside Response.
     */
    @GET("payment/deliverProvince")
    fun getOrderProvince(): Single<Response<List<DealProvince>>>

    /**
     * A null province omits the parameter.
     */
    @GET("payment/deliverCity")
    fun getOrderCity(@Query("province") province: String?): Single<Response<List<DealCity>>>

    /**
     * province and city are each dropped when null.
     */
    @GET("payment/deliverAddress")
    fun getOrderDealCenter(
        @Query("province") province: String?,
        @Query("city") city: String?
    ): Single<Response<List<DealCenter>>>
}
