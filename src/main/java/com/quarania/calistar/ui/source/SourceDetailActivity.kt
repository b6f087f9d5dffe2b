/*
 * Loads and shows one car listing by id, either as an ordinary listing or as a group-buy listing,
 * depending on the type extra in the intent. initData picks one of two request chains and maps the
 * response into a CarInfo on a background thread. It then passes each part to the init* methods,
 * which fill the media area, the title and price, the config grid, the shop card and the bottom
 * buttons. The flags isVideoEnable, isPlay and isPause are shared by the media tabs, the lifecycle
 * callbacks, the back key and rotation handling to decide when the player is paused, resumed,
 * rotated or released. The page joins the global event bus in initView, leaves it in onDestroy,
 * and reloads itself on each GroupEvent.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.event.GroupEvent
import com.quarania.calistar.model.CarBottom
import com.quarania.calistar.model.CarDetailShow
import com.quarania.calistar.model.CarInfo
import com.quarania.calistar.model.CarMedia
import com.quarania.calistar.model.CarShop
import com.quarania.calistar.model.CarTitle
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.GroupCarDetail
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.getShareCarUrl
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.sale.CreateGroupOrderActivity
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.ui.source.adapter.CarConfigAdapter
import com.quarania.calistar.ui.source.adapter.CarConfigInfo
import com.quarania.calistar.ui.source.adapter.SourceDetailBannerImageLoader
import com.quarania.calistar.utils.SimpleShareListener
import com.quarania.calistar.utils.showCarPrice
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.kongzue.dialog.v3.BottomMenu
import com.kongzue.dialog.v3.TipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.image.ImagePagerActivity
import com.fenvevan.mxumeng.UmengHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.uber.autodispose.AutoDispose
import com.youth.banner.listener.OnBannerListener

import io.reactivex.Observable
import io.reactivex.Single

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_source_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class SourceDetailActivity : BaseActivity() {

    companion object {

        /** 普通车源详情页 */
        const val DETAIL_TYPE_NORMAL = 0
        /** 团购车源详情页 */
        const val DETAIL_TYPE_GROUP = 1
        /** 根据类型区分 */
        const val KEY_DETAIL_TYPE = "detail_type"

        /**
         * Intent key for the car id. It is read in initData and also passed as the extra key to
         * both order screens opened from the bottom button.
         */
        const val KEY_CAR_ID = "car_id"

        /**
         * type defaults to the ordinary listing. initData treats any value other than
         * DETAIL_TYPE_NORMAL as a group listing, but initBottomButton only wires the order button
         * for the two named constants.
         */
        fun start(context: Context, carId: String, type: Int = DETAIL_TYPE_NORMAL) {
            context.startActivity<SourceDetailActivity>(
                KEY_CAR_ID to carId,
                KEY_DETAIL_TYPE to type
            )
        }
    }

    /**
     * True while playback was paused by onPause or by switching the media tab away from video.
     * onConfigurationChanged ignores rotation while it is set.
     */
    private var isPause = false
    /**
     * Set once the player reports onPrepared and never cleared in this class. It gates rotation
     * handling and the release in onDestroy.
     */
    private var isPlay = false
    /**
     * Set only by initVideo, so it stays false when the listing has no video. Every player call in
     * the lifecycle and back-key methods is skipped while it is false, because the player was
     * never configured.
     */
    private var isVideoEnable = false
    /**
     * Created in initVideo and kept disabled until playback is prepared. It stays null when there
     * is no video, hence the safe calls.
     */
    private var orientationUtils: OrientationUtils? = null

    /**
     * Car id from the intent. It also builds the share link and is the id passed to the group
     * order screen.
     */
    private var mCarId = ""

    override fun getLayoutId(): Int = R.layout.activity_source_detail

    override fun getToolbarTitle(): String? = null

    override fun getMultiStateReplaceView(): View = findViewById(R.id.layout_content)

    override fun initView() {
        // Pairs with unregister in onDestroy. Without this call onGroupEvent would never be
        // delivered.
        MxGlobal.bus.register(this)
    }

    override fun initData() {
        // A missing extra becomes an empty string, and the early return then leaves the page
        // without starting any request.
        mCarId = intent.getStringExtra(KEY_CAR_ID) ?: ""
        if (mCarId.isEmpty()) {
            return
        }
        /** 根据类型区分 */
        if (intent.getIntExtra(KEY_DETAIL_TYPE, DETAIL_TYPE_NORMAL) == DETAIL_TYPE_NORMAL) {
            // //////////////////////////////////////////////////////////////////////////////////
            // ////////////////////////////////////////普通车详情///////////////////////////////////
            // //////////////////////////////////////////////////////////////////////////////////

            Api.getCarDetailShow(mCarId)
                .flatMap {
                    // A successful response with no body falls back to a CarDetailShow created by
                    // reflection, so the parsers below never receive null. On a failed response
                    // the error body is read as JSON ErrorBody and its message becomes the
                    // exception text. No body gives "网络异常", and a body with no message gives
                    // "出错了".
                    if (it.isSuccessful) {
                        Observable.just(it.body() ?: CarDetailShow::class.java.newInstance())
                    } else {
                        val errorStr = it.errorBody()?.string()
                        if (errorStr == null) {
                            Observable.error(MxHttpException("网络异常"))
                        } else {
                            Observable.error(MxHttpException(Gson().fromJson(errorStr, ErrorBody::class.java).message ?: "出错了"))
                        }
                    }
                }
                .map {
                    // All parsers read the same response object. The normal branch fills media,
                    // title, config, shop and bottom; the group branch below never sets shop.
                    val carInfo = CarInfo()
                    carInfo.media = CarMedia.parseCarMedia(it)
                    carInfo.title = CarTitle.parseCarTitle(it)
                    carInfo.parseConfig(it)
                    carInfo.shop = CarShop.parseCarShop(it)
                    carInfo.bottom = CarBottom.parseCarBottom(it)
                    carInfo
                }
                .toMain()
                .doOnSubscribe { showLoading() }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    restoreView()

                    // Each nullable section is rendered only if its parser produced it. configList
                    // is always passed on, so the grid is rebuilt on every successful load.
                    it.media?.let { carMedia ->
                        initMediaView(carMedia)
                    }
                    it.title?.let { carTitle ->
                        initCarTitleInfo(carTitle)
                    }
                    initConfigList(it.configList)
                    it.shop?.let { shop ->
                        initShopInfo(shop)
                    }
                    it.bottom?.let { bottom ->
                        initBottomButton(bottom)
                    }
                    // The share listener is bound only after a successful load and captures this
                    // CarInfo. Each reload replaces it with a listener bound to the newest data.
                    btn_share.setOnClickListener { _ ->
                        startShare(it)
                    }
                }, {
                    // The retry action reruns initData. That reads the intent again and repeats
                    // the whole request chain, including showLoading.
                    showError(it.handlerErrorInfo()) {
                        initData()
                    }
                })
        } else {
            // //////////////////////////////////////////////////////////////////////////////////
            // ////////////////////////////////////////团购车详情///////////////////////////////////
            // //////////////////////////////////////////////////////////////////////////////////

            // 团购隐藏分享按钮
            btn_share.setViewGone()

            // Same error mapping as the normal branch, but the body type is GroupCarDetail.
            Api.getGroupCarDetailShow(mCarId)
                .flatMap {
                    if (it.isSuccessful) {
                        Observable.just(it.body() ?: GroupCarDetail::class.java.newInstance())
                    } else {
                        val errorStr = it.errorBody()?.string()
                        if (errorStr == null) {
                            Observable.error(MxHttpException("网络异常"))
                        } else {
                            Observable.error(MxHttpException(Gson().fromJson(errorStr, ErrorBody::class.java).message ?: "出错了"))
                        }
                    }
                }
                .map {
                    // Shop is not parsed here, so initShopInfo never runs for group listings.
                    val carInfo = CarInfo()
                    carInfo.media = CarMedia.parseCarMedia(it)
                    carInfo.title = CarTitle.parseCarTitle(it)
                    carInfo.parseConfig(it)
                    carInfo.bottom = CarBottom.parseCarBottom(it)
                    carInfo
                }
                .toMain()
                .doOnSubscribe { showLoading() }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    restoreView()

                    it.media?.let { carMedia ->
                        initMediaView(carMedia)
                    }
                    // The group title path shows the group price and joined count instead of the
                    // collection button.
                    it.title?.let { carTitle ->
                        initGroupCarTitleInfo(carTitle)
                    }
                    initConfigList(it.configList)
                    it.bottom?.let { bottom ->
                        initBottomButton(bottom)
                    }
                }, {
                    showError(it.handlerErrorInfo()) {
                        initData()
                    }
                })
        }

    }

    fun startShare(carInfo: CarInfo) {
        // The link is built from mCarId, not from carInfo. The car name, shop name and cover are
        // the title, text and image, and each becomes an empty string when missing. The targets
        // come from the UmengHelper.shareWechatQQ array, spread as varargs.
        val shareUrl = getShareCarUrl(mCarId)
        UmengHelper.shareUrl(this,
            shareUrl,
            carInfo.title?.name ?: "",
            carInfo.shop?.name ?: "",
            carInfo.media?.cover ?: "",
            SimpleShareListener(),
            *UmengHelper.shareWechatQQ
        )
    }

    fun initBottomButton(carBottom: CarBottom) {
        // The type is read again from the intent rather than passed in, so it matches the branch
        // initData chose.
        val type = intent.getIntExtra(KEY_DETAIL_TYPE, DETAIL_TYPE_NORMAL)
        btn_source_call.click(scopeProvider) {
            // An empty contact list shows a warning tip instead of a menu.
            if (carBottom.contactList.isEmpty()) {
                TipDialog.show(this, "暂无联系电话", TipDialog.TYPE.WARNING)
            } else {
                // Menu entries are built as "name : mobile" in contactList order, so the picked
                // index maps straight back to the same contact. For example, picking the second
                // entry of [A, B] dials B's data_mobile.
                BottomMenu.show(this, "请选择联系电话", carBottom.contactList.map { "${it.data_name} : ${it.data_mobile}" }) { text, index ->
                    try {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. Any failure to start it, such as no dialer being installed, is
                        // caught and printed so the page stays open.
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${carBottom.contactList[index].data_mobile}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // A type value other than these two constants leaves the order button without a state or
        // click handler.
        when (type) {
            DETAIL_TYPE_NORMAL -> {
                layout_bottom_normal.setViewVisible()
                btn_source_order.isEnabled = carBottom.canOrder
                btn_source_order.click(scopeProvider) {
                    // Ordinary orders pass carBottom.dataId, not mCarId, under KEY_CAR_ID.
                    startActivity<CreateOrderActivity>(KEY_CAR_ID to carBottom.dataId)
                }
            }
            DETAIL_TYPE_GROUP -> {
                layout_bottom_normal.setViewVisible()
                btn_source_order.isEnabled = carBottom.canOrder
                // For group listings the button label comes from the server's showClient, and the
                // order screen receives mCarId.
                btn_source_order.text = carBottom.showClient
                btn_source_order.click(scopeProvider) {
                    startActivity<CreateGroupOrderActivity>(KEY_CAR_ID to mCarId)
                }
            }
        }
    }

    fun initConfigList(configList: List<CarConfigInfo>) {
        val adapter = CarConfigAdapter(configList)
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The grid has two columns. A wide item spans both columns, and any other item spans
            // one. For example, the items [narrow, narrow, wide, narrow] lay out as two cells on
            // the first row, the wide item alone on the second row, and the last item on the third
            // row.
            override fun getSpanSize(position: Int): Int = if (adapter.getItem(position).wide) {
                2
            } else {
                1
            }
        }
        rvConfig.layoutManager = layoutManager
        rvConfig.adapter = adapter
    }

    fun initShopInfo(carShop: CarShop) {
        layout_shop.setViewVisible()
        // The same square placeholder is shown while the cover loads and when loading fails.
        Glide.with(this)
            .load(carShop.cover)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(iv_shop_cover)
        tv_shop_name.text = carShop.name
        // An empty level hides the label entirely instead of showing a blank badge.
        if (carShop.level.isEmpty()) {
            tv_shop_label.setViewGone()
        } else {
            tv_shop_label.setViewVisible()
            tv_shop_label.text = carShop.level
        }
        tv_shop_sell.text = carShop.address
        // Tapping the card opens the shop page for carShop.id.
        layout_shop.click(scopeProvider) {
            ShopActivity.start(this, carShop.id)
        }
    }

    fun initCarTitleInfo(carTitle: CarTitle) {
        tv_price.showCarPrice(carTitle.price, carTitle.prefix, carTitle.suffix, 24, 12)
        tv_name.text = carTitle.name
        // isChecked is set before the subscription below, and skipInitialValue drops the value
        // emitted on subscribe. Together they keep the server's state from sending a follow
        // request.
        btn_collection.isChecked = carTitle.isCollection
        btn_collection.text = if (carTitle.isCollection) {
            "已关注"
        } else {
            "关注"
        }
        btn_collection.setViewVisible()
        tvFakeCollection.setViewGone()

        // debounce collapses taps within 300 ms into the last state. For example, on, off and on
        // within 200 ms send one add request. debounce emits on another scheduler, so toMain
        // returns to the main thread before the button text changes. The text follows the toggle
        // even if the request later fails.
        btn_collection
            .checkedChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                collectionChange(carTitle.carId, it)
                btn_collection.text = if (it) {
                    "已关注"
                } else {
                    "关注"
                }
            }
    }

    private fun initGroupCarTitleInfo(carTitle: CarTitle) {
        tv_price.showCarPrice(carTitle.price, carTitle.prefix, carTitle.suffix, 24, 12)
        // Builds a single styled line: the group price label in dark text, then the prefix, the
        // group price at size 16 and the suffix in the primary color, a full-width space, and
        // finally the guide price struck through in gray. A null groupPrice shows as empty.
        SpanUtils.with(tv_price)
            .append("团购价：").setFontSize(11, true)
            .setForegroundColor(R.color.black_33.color())
            .append(carTitle.prefix).setFontSize(11, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append(carTitle.groupPrice ?: "").setFontSize(16, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append(carTitle.suffix).setFontSize(11, true)
            .setForegroundColor(R.color.colorPrimary.color())
            .append("　")
            .append("指导价：${carTitle.prefix}${carTitle.guidePrice}${carTitle.suffix}")
            .setFontSize(11, true).setForegroundColor("#8A8A8A".color())
            .setStrikethrough()
            .create()
        tv_name.text = carTitle.name

        // Both the collection button and tvFakeCollection are hidden for group listings, and the
        // joined count is shown instead.
        btn_collection.setViewGone()
        tvFakeCollection.setViewGone()

        // 显示团购参团人数
        tv_group_num.text = "已有${carTitle.groupNum}人参团"
        tv_group_num.setViewVisible()
    }

    fun initMediaView(carMedia: CarMedia) {
        // Four cases: video and banner, video only, banner only, or neither, in which case only
        // the cover image is shown. When both exist, the video is shown first and the banner is
        // prepared but hidden.
        if (carMedia.showBanner && carMedia.showVideo) {
            // 同时有轮播可播放视频，默认加载视频播放
            ivCover.setViewGone()
            group_media.setViewVisible()
            carDetailsVideo.setViewVisible()
            bannerImage.setViewGone()
            tv_image_size.setViewGone()
            initVideo(carMedia.video, carMedia.cover)
            initBanner(carMedia.imageList)
            // The tab group emits the checked button id. Choosing any tab other than
            // btn_type_video pauses the player, sets isPause so rotation is ignored, and starts
            // banner autoplay. Switching back stops autoplay and shows the player, but makes no
            // resume call.
            group_media.checkedChanges()
                .skipInitialValue()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    when (it) {
                        R.id.btn_type_video -> {
                            isPause = false
                            carDetailsVideo.setViewVisible()
                            bannerImage.setViewGone()
                            tv_image_size.setViewGone()
                            bannerImage.stopAutoPlay()
                        }
                        else -> {
                            carDetailsVideo.currentPlayer.onVideoPause()
                            isPause = true
                            carDetailsVideo.setViewGone()
                            bannerImage.setViewVisible()
                            tv_image_size.setViewVisible()
                            bannerImage.start()
                        }
                    }
                }
        } else if (carMedia.showVideo) {
            bannerImage.setViewGone()
            tv_image_size.setViewGone()
            group_media.setViewVisible()
            carDetailsVideo.setViewVisible()
            ivCover.setViewGone()
            initVideo(carMedia.video, carMedia.cover)
            Glide.with(this)
                .load(carMedia.cover)
                .placeholder(R.drawable.img_ph_16_9)
                .error(R.drawable.img_ph_16_9)
                .into(ivCover)
            group_media.checkedChanges()
                .skipInitialValue()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    when (it) {
                        R.id.btn_type_video -> {
                            isPause = false
                            carDetailsVideo.setViewVisible()
                            ivCover.setViewGone()
                        }
                        else -> {
                            carDetailsVideo.currentPlayer.onVideoPause()
                            isPause = true
                            ivCover.setViewVisible()
                            carDetailsVideo.setViewGone()
                        }
                    }
                }
        } else if (carMedia.showBanner) {
            carDetailsVideo.setViewGone()
            group_media.setViewGone()
            ivCover.setViewGone()
            initBanner(carMedia.imageList)
            bannerImage.setViewVisible()
            tv_image_size.setViewVisible()
            bannerImage.start()
        } else {
            carDetailsVideo.setViewGone()
            bannerImage.setViewGone()
            group_media.setViewGone()
            tv_image_size.setViewGone()
            ivCover.setViewVisible()
            Glide.with(this)
                .load(carMedia.cover)
                .placeholder(R.drawable.img_ph_16_9)
                .error(R.drawable.img_ph_16_9)
                .into(ivCover)
        }
    }

    private fun initBanner(list: List<String>) {
        // Style 0 and a 3000 ms delay between automatic page turns.
        bannerImage.setBannerStyle(0)
        bannerImage.setDelayTime(3000)
        bannerImage.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // The counter is one-based. For example, the third of five images shows "3/5".
                tv_image_size.text = "${position + 1}/${list.size}"
            }

        })
        bannerImage.setImageLoader(SourceDetailBannerImageLoader())
        bannerImage.setOnBannerListener(object : OnBannerListener {
            // Tapping an image opens the full-screen pager at the same index with a copy of the
            // list.
            override fun OnBannerClick(position: Int) =
                ImagePagerActivity.startActivity(this@SourceDetailActivity, ArrayList(list), position)
        })
        // The images are set after the loader and listeners are configured.
        bannerImage.setImages(list)
    }

    private fun initVideo(videoUrl: String, cover: String) {
        // Setting this flag lets the lifecycle, back-key and rotation handlers drive the player
        // from now on.
        isVideoEnable = true
        carDetailsVideo.titleTextView.setViewGone()
        carDetailsVideo.backButton.setViewGone()
        carDetailsVideo.fullscreenButton.setViewGone()
        // 底部控制栏上移
        val bottomBar = carDetailsVideo.findViewById<ViewGroup>(R.id.layout_bottom)
        val layoutParams = bottomBar.layoutParams as RelativeLayout.LayoutParams
        // Raises the player's bottom control bar with a bottom margin of 40f.px().
        layoutParams.setMargins(0, 0, 0, 40f.px())
        bottomBar.layoutParams = layoutParams

        //初始化不打开外部的旋转
        orientationUtils = OrientationUtils(this, carDetailsVideo)
        //不需要屏幕旋转
        orientationUtils?.setEnable(false)

        // The cover is center-cropped into a thumbnail view that the player shows before playback.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this)
            .load(cover)
            .centerCrop()
            .into(imageView)
        val gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(false)
            .setRotateViewAuto(true)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setCacheWithPlay(false)
            .setVideoTitle("")
            .setUrl(videoUrl)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils?.isEnable = true
                    isPlay = true
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    //退出全屏时，切换竖屏
                    orientationUtils?.backToProtVideo()
                }
            })
            .build(carDetailsVideo)
        // A tap forces landscape through orientationUtils and then opens the player in window
        // fullscreen, hiding the action bar and status bar.
        carDetailsVideo.fullscreenButton.setOnClickListener {
            //直接横屏
            orientationUtils?.resolveByClick()
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            carDetailsVideo.startWindowFullscreen(this, true, true)
        }
        // Autoplay happens only when the app setting allows it and the device is on Wi-Fi;
        // otherwise the user must start playback.
        if (AppHolder.isWifiAutoPlay && NetworkUtils.isWifiConnected(this)) {
            carDetailsVideo.startPlayLogic()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //如果旋转了就全屏
        if (isVideoEnable && isPlay && !isPause) {
            carDetailsVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true)
        }
    }

    override fun onBackPressed() {
        //先返回正常状态
        if (isVideoEnable) {
            // Returns the player to portrait first. If the player was in window fullscreen,
            // backFromWindowFull leaves fullscreen and consumes the key; otherwise the activity
            // handles back as usual.
            orientationUtils?.backToProtVideo()
            if (GSYVideoManager.backFromWindowFull(this)) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onPause() {
        if (isVideoEnable) {
            // The player is paused before super.onPause, and isPause is set so rotation is ignored
            // while the page is in the background.
            carDetailsVideo.currentPlayer.onVideoPause()
            isPause = true
        }
        super.onPause()
    }

    override fun onResume() {
        if (isVideoEnable) {
            // Resumes the player and clears isPause whichever media tab is currently selected.
            carDetailsVideo.currentPlayer.onVideoResume(false)
            isPause = false
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        MxGlobal.bus.unregister(this)
        // The player is released only if it had been prepared; the orientation listener is
        // released whenever it was created.
        if (isVideoEnable && isPlay)
            carDetailsVideo.currentPlayer.release()
        orientationUtils?.releaseListener()
    }

    /**
     * Each group event reruns initData, which requests the data again and rebuilds every section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupEvent(event: GroupEvent) {
        // 刷新页面
        initData()
    }

    private fun collectionChange(carId: String, collection: Boolean) {
        // The request carries the car id and the fixed value 3. The new checked state picks
        // addFollow or delFollow. On success EventCollectionChanged is posted on the global bus
        // for other subscribers. On failure only an error dialog appears, and the button keeps its
        // toggled state.
        Single.just(ReqFollow(carId, 3))
            .flatMap { if (collection) Api.addFollow(it) else Api.delFollow(it) }
            .parseIgnoreResult()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                MxGlobal.bus.post(EventCollectionChanged())
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

}
