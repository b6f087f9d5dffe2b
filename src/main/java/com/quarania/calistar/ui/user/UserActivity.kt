/*
 * Shows one user's profile. initView reads the "id" extra and wires the follow toggle and the two
 * counters, initData fetches the detail, and renderUser fills the header and adds the moment list
 * fragment once. A follow tap goes through followUser, which on success updates the button and the
 * local fans count through onLiveFollowEvent and posts bus events. A posted EventRefreshUserPraise
 * reloads the detail. The activity stays registered on MxGlobal.bus from initView until onDestroy.
 */
package com.quarania.calistar.ui.user

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.event.EventRefreshUserPraise
import com.quarania.calistar.event.EventUserFollowChange
import com.quarania.calistar.event.LiveFollowEvent
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_user.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class UserActivity : BaseActivity() {
    companion object {
        /**
         * Passes the user id as the "id" extra, which initView reads back; if the id is missing or
         * empty, the activity finishes at once.
         */
        fun start(context: Context, id: String) {
            AnkoInternals.internalStartActivity(
                context, UserActivity::class.java, arrayOf("id" to id)
            )
        }
    }

    /**
     * The toolbar grows by the status bar height and takes that height as top padding, so its
     * content sits below the status bar. For example, if 48f.px() is 144 and barHeight is 72, the
     * toolbar is 216 tall with 144 left for the title, and the fake status bar view is 72 tall.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        val toolBar = findViewById<Toolbar>(R.id.base_toolbar)
        val barHeight = ImmersionBar.getStatusBarHeight(this)
        toolBar.layoutParams.height = 48f.px() + barHeight
        toolBar.setPadding(0, barHeight, 0, 0)
        val barView = findViewById<View>(R.id.fake_status_bar)
        val tvTitle = findViewById<TextView>(R.id.base_toolbar_tv_title)
        barView.layoutParams.height = barHeight
        tvTitle.layoutParams.height = 48f.px()
    }

    override fun getToolbarTitle(): String? = null

    override fun getLayoutId(): Int = R.layout.activity_user

    override fun getMultiStateReplaceView(): View? =
        findViewById<CoordinatorLayout>(R.id.layout_user)

    override fun initView() {
        // Registering before the id check keeps the bus pairing intact, because onDestroy still
        // unregisters after finish() runs.
        MxGlobal.bus.register(this)
        userId = intent.getStringExtra("id") ?: ""
        if (userId.isEmpty()) {
            finish()
            return
        }
        // The toggle has already flipped when this listener runs, so isChecked holds the state the
        // user asked for. The label changes at once, and followUser puts both back if the request
        // fails.
        btn_follow.setOnClickListener {
            followUser(btn_follow.isChecked)
            btn_follow.text = if (btn_follow.isChecked) "已关注" else "关注"
        }
        tv_fans.setOnClickListener {
            UserFansActivity.start(this, userId)
        }
        tv_follow.setOnClickListener {
            UserFollowActivity.start(this, userId)
        }
    }

    override fun initData() {
        // This also reruns on EventRefreshUserPraise. Each run shows the loading state again, and
        // AutoDispose drops the request with the activity's scope.
        Api.getUserDetail(userId)
            // unwrap the body, or turn the error body into an MxHttpException
            .flatMap { t ->
                if (t.isSuccessful) {
                    // A successful reply with no body still renders, using a UserInfo built
                    // through its no-argument constructor, so the fields keep their defaults.
                    Single.just(t.body() ?: UserInfo::class.java.newInstance())
                } else {
                    val error = t.errorBody()?.string()
                        ?: return@flatMap Single.error<UserInfo>(MxHttpException("网络异常"))
                    // The error text is read as ErrorBody JSON, and a missing message falls back
                    // to a generic text.
                    val obj = Gson().fromJson(error, ErrorBody::class.java)
                    Single.error<UserInfo>(MxHttpException(obj.message ?: "出错了"))
                }
            }
            .toMain()
            .doOnSubscribe {
                showLoading()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // restoreView clears the loading state shown on subscribe before the profile is
                // drawn.
                restoreView()
                renderUser(it)
            }, {
                showError(handlerErrorInfo(it))
            })
    }

    /**
     * Holds the fans count as last shown. renderUser resets it from the server value, and
     * onLiveFollowEvent steps it by one for each follow change.
     */
    private var currentFans = 0

    private var userId = ""

    private fun renderUser(detail: UserInfo) {
        Glide.with(this)
            .load(detail.data_cover_image_url)
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(iv_shop_cover)
        Glide.with(this)
            .load(detail.data_user_avatar)
            .error(R.drawable.img_ph_1_1)
            .placeholder(R.drawable.img_ph_1_1)
            .into(iv_avatar)
        // The server marks a followed user with "1". Any other value, including null, shows the
        // unfollowed state.
        btn_follow.isChecked = detail.data_is_follow == "1"
        btn_follow.text = if (detail.data_is_follow == "1") "已关注" else "关注"
        tv_shop_name.text = detail.data_nickname
        findViewById<TextView>(R.id.base_toolbar_tv_title).text = detail.data_nickname
        iv_badge_type.text = detail.data_user_car_brand
        // The badge is hidden when the brand is null or empty.
        iv_badge_type.visibility = if (detail.data_user_car_brand?.isNotEmpty() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tv_desc.text = detail.data_self_introduction
        currentFans = detail.data_fans_count.toInt()
        tv_fans.text = detail.data_fans_count
        tv_follow.text = detail.data_follow_count
        tv_star.text = detail.data_likes_count
        // The tag check stops each reload from initData adding another list fragment; the fragment
        // gets the same user id.
        if (supportFragmentManager.findFragmentByTag("list") == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.content_container, UserMomentListFragment::class.java,
                    bundleOf("id" to userId), "list"
                )
                .commit()
        }
    }

    private fun followUser(follow: Boolean) {
        // One ReqFollow goes to addFollow or delFollow, depending on the requested state.
        // parseIgnoreResult drops the reply content, so only success or failure matters.
        Single.just(ReqFollow(userId, 1))
            .flatMap {
                if (follow) {
                    Api.addFollow(it)
                } else {
                    Api.delFollow(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // Other subscribers learn of the change through EventCollectionChanged, and the
                // button and count update locally after it.
                MxGlobal.bus.post(EventCollectionChanged())
                // Handled here alone, not posted: the event names no user, so other open profile
                // pages must not take it.
                onLiveFollowEvent(LiveFollowEvent(if (follow) "1" else "0"))
            }, {
                dismissDialog()
                // The request failed, so the button goes back to the state the server still has.
                btn_follow.isChecked = !follow
                btn_follow.text = if (follow) "关注" else "已关注"
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        MxGlobal.bus.unregister(this)
    }

    /**
     * Keeps the button, its label and the fans count in step, and broadcasts EventUserFollowChange
     * with this user's id. For example, with currentFans at 10, a follow shows 11 and an unfollow
     * shows 9.
     */
    fun onLiveFollowEvent(event: LiveFollowEvent) {
        btn_follow.text = if (event.follow == "1") {
            btn_follow.isChecked = true
            currentFans++
            MxGlobal.bus.post(EventUserFollowChange(userId, true))
            "已关注"
        } else {
            btn_follow.isChecked = false
            currentFans--
            MxGlobal.bus.post(EventUserFollowChange(userId, false))
            "关注"
        }
        tv_fans.text = currentFans.toString()
    }

    /**
     * Any EventRefreshUserPraise on the bus refetches the whole profile on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserPraise(event: EventRefreshUserPraise) {
        initData()
    }
}
