/*
 * Shows one shop's detail page. initView reads and checks the id extra and wires the follow
 * checkbox, initData fetches the detail, and renderShop fills the header, the counters and a
 * six-tab pager whose fragments all get the same id. followShop changes the local fan count only
 * after success and then posts events on MxGlobal.bus. The activity also listens on that bus for
 * LiveFollowEvent, including the one it posts itself, and rebroadcasts it as
 * EventShopFollowChange. It registers on the bus in initView and unregisters in onDestroy.
 */
package com.quarania.calistar.ui.shop

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.IntentUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.event.EventShopFollowChange
import com.quarania.calistar.event.LiveFollowEvent
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.ShopDetail
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.live.LivePlayActivity
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.roundview.RCImageView
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ShopActivity : BaseActivity() {
    /**
     * Set from the id extra in initView, where an empty value closes the activity; every request
     * and every tab fragment uses it.
     */
    private var shopId = ""
    /**
     * Seeded from data_fans_count in renderShop, then moved by one on each successful follow or
     * unfollow, so tv_fans updates without a reload.
     */
    private var currentFans = 0

    override fun initStatusBar() {
        super.initStatusBar()
        // The toolbar grows by the status bar height and takes it as top padding, so its 48-unit
        // bar sits below the status bar; fake_status_bar fills exactly that strip.
        findViewById<Toolbar>(R.id.base_toolbar).let { toolbar ->
            ImmersionBar.getStatusBarHeight(this).let { statusBarHeight ->
                toolbar.layoutParams.height = 48f.px() + statusBarHeight
                toolbar.setPadding(0, statusBarHeight, 0, 0)
                findViewById<View>(R.id.fake_status_bar).layoutParams.height = statusBarHeight
                findViewById<TextView>(R.id.base_toolbar_tv_title).layoutParams.height = 48f.px()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_shop

    override fun getMultiStateReplaceView(): View = findViewById<CoordinatorLayout>(R.id.layout_shop)

    override fun getToolbarTitle(): String? = null


    override fun initView() {
        // Registration comes before the id check, so an activity that finishes at once is still
        // unregistered in onDestroy.
        MxGlobal.bus.register(this)
        shopId = intent.getStringExtra("id") ?: ""
        if (shopId.isEmpty()) {
            finish()
            return
        }
        // A CheckBox flips its own checked state before the click listener runs, so isChecked here
        // is the state the user asks for; the label changes at once and followShop reverts both if
        // the request fails.
        findViewById<CheckBox>(R.id.btn_follow).setOnClickListener {
            followShop(findViewById<CheckBox>(R.id.btn_follow).isChecked)
            findViewById<CheckBox>(R.id.btn_follow).text =
                if (findViewById<CheckBox>(R.id.btn_follow).isChecked) "已关注" else "关注"
        }
    }

    override fun initData() {
        // A successful response with no body still yields an empty ShopDetail built through its
        // no-argument constructor; a failed one becomes an MxHttpException with the message from
        // the JSON error body, a fallback text when that message is null, or a network error text
        // when there is no error body.
        Api.getShopDetail(shopId).flatMap {
            if (it.isSuccessful) it.body()?.let { Single.just(it) }
                ?: Single.just(ShopDetail::class.java.newInstance())
            else it.errorBody()?.string()?.let { str ->
                Gson().fromJson<ErrorBody>(str, ErrorBody::class.java)
                    .let { errorBody ->
                        Single.error<ShopDetail>(
                            MxHttpException(
                                errorBody.message ?: "出错了"
                            )
                        )
                    }
            } ?: Single.error<ShopDetail>(MxHttpException("网络异常"))
        }.toMain()
            .doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                restoreView()
                renderShop(it)
            }, {
                showError(it.handlerErrorInfo())
            })

    }

    private fun followShop(follow: Boolean) {
        Single.just(ReqFollow(shopId, 0))
            .flatMap {
                if (follow) {
                    Api.addFollow(it).parseIgnoreResult()
                } else {
                    Api.delFollow(it).parseIgnoreResult()
                }
            }
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                if (follow) {
                    // Counts change only after the server accepts, e.g. 12 fans then follow gives
                    // 13; on failure the count stays and the checkbox and its label go back.
                    currentFans++
                } else {
                    currentFans--
                }
                findViewById<TextView>(R.id.tv_fans).text = currentFans.toString()

                dismissDialog()
                MxGlobal.bus.post(EventCollectionChanged())
                // This activity subscribes to LiveFollowEvent itself, so this post also runs
                // onLiveFollowEvent here, which sets the checkbox again and sends
                // EventShopFollowChange.
                MxGlobal.bus.post(LiveFollowEvent(follow = if (follow) "1" else "0"))
            }, {
                dismissDialog()
                // Puts the checkbox and label back to their state before the click; currentFans is
                // left unchanged.
                findViewById<CheckBox>(R.id.btn_follow).isChecked = !follow
                findViewById<CheckBox>(R.id.btn_follow).text = if (follow) "关注" else "已关注"
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun renderShop(shopDetail: ShopDetail) {
        Glide.with(this)
            .load(shopDetail.data_user_avatar)
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(findViewById<ImageView>(R.id.iv_shop_cover))
        // Cover and avatar load the same data_user_avatar URL and differ only in the 16:9 or 1:1
        // placeholder.
        Glide.with(this)
            .load(shopDetail.data_user_avatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(findViewById<RCImageView>(R.id.iv_avatar))
        // Server flags are strings and only "1" counts as true, so any other value hides the badge
        // and leaves follow unchecked.
        findViewById<TextView>(R.id.btn_live_badge).visibility = if (shopDetail.data_is_live == "1") View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.btn_follow).isChecked = shopDetail.data_is_follow == "1"
        findViewById<CheckBox>(R.id.btn_follow).text =
            if (shopDetail.data_is_follow == "1") "已关注" else "关注"
        findViewById<TextView>(R.id.tv_shop_name).text = shopDetail.data_dealer_name
        findViewById<TextView>(R.id.base_toolbar_tv_title).text = shopDetail.data_dealer_name
        findViewById<TextView>(R.id.iv_badge_type).text = shopDetail.data_shop_category
        findViewById<TextView>(R.id.tv_address).text = shopDetail.data_dealer_address

        findViewById<TextView>(R.id.tv_phone).text = shopDetail.data_contact_phone
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            startActivity(IntentUtils.getDialIntent(shopDetail.data_contact_phone))
        }
        // data_fans_count must be an integer string, since toInt throws otherwise; tv_fans first
        // shows the raw string, later the value of currentFans.
        currentFans = shopDetail.data_fans_count.toInt()
        findViewById<TextView>(R.id.tv_fans).text = shopDetail.data_fans_count
        findViewById<TextView>(R.id.tv_follow).text = shopDetail.data_follow_count
        findViewById<TextView>(R.id.tv_star).text = shopDetail.data_likes_count

        val tabTitles = listOf(
            "今日报价",
            "销售顾问",
            "直播回放",
            "短视频",
            "活动资讯",
            "售后服务"
        )
        val bundle = bundleOf("id" to shopId)
        // Fragments match tabTitles by index, and each one receives the shop id under the id key
        // through one shared bundle.
        val fragments = listOf(
            ShopSourceFragment().apply {
                arguments = bundle
            },
            ShopUserFragment().apply {
                arguments = bundle
            },
            ShopLiveFragment().apply {
                arguments = bundle
            },
            ShopVideoFragment().apply {
                arguments = bundle
            },
            ShopActiveFragment().apply {
                arguments = bundle
            },
            ShopServiceFragment().apply {
                arguments = bundle
            }
        )

        // Tapping a title moves the pager to that index, and ViewPagerHelper.bind below makes the
        // indicator follow swipes, so the two stay in step both ways.
        CommonNavigator(this).run {
            adapter = RedLineIndicatorAdapter(tabTitles) {
                this@ShopActivity.findViewById<ViewPager>(R.id.view_pager).setCurrentItem(it)
            }
            this@ShopActivity.findViewById<MagicIndicator>(R.id.top_indicator).setNavigator(this)
        }

        findViewById<ViewPager>(R.id.view_pager).let {
            it.adapter =
                SimpleFragmentStatePagerAdapter(supportFragmentManager, fragments)
        }
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.top_indicator),
            findViewById<ViewPager>(R.id.view_pager)
        )

        findViewById<TextView>(R.id.btn_live_badge).setOnClickListener {
            LivePlayActivity.start(this@ShopActivity, shopDetail.data_live_id ?: "")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        MxGlobal.bus.unregister(this)
    }

    /**
     * Runs for every LiveFollowEvent on the bus, from this screen or elsewhere. Setting isChecked
     * in code does not fire the click listener, so no follow request starts here, and currentFans
     * is not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveFollowEvent(event: LiveFollowEvent) {
        val isFollow = event.follow == "1"
        findViewById<CheckBox>(R.id.btn_follow).isChecked = isFollow
        findViewById<CheckBox>(R.id.btn_follow).text =
            if (isFollow) "已关注" else "关注"
        // 通知关注修改
        MxGlobal.bus.post(
            EventShopFollowChange(
                id = shopId,
                follow = isFollow
            )
        )
    }


    companion object {
        /**
         * Passes the id under the same key that initView reads.
         */
        fun start(context: Context, id: String) {
            context.startActivity<ShopActivity>("id" to id)
        }
    }
}
