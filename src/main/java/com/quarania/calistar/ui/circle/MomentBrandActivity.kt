/*
 * Shows one brand's detail page: it reads a brand id from the launching intent, hosts a moments
 * fragment for it, and loads the brand's name, follower count and post count. The follow button
 * flips its own state on click and sends an add or delete request. On success the activity posts
 * BrandFollowEvent on the shared bus, and its own subscriber receives it and moves the follower
 * count. Registering in initView and unregistering in onDestroy bracket that loop. A failed
 * request puts the button back.
 */
package com.quarania.calistar.ui.circle

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.BrandFollowEvent
import com.quarania.calistar.event.EventCollectionChanged
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.circle.model.MomentBrand
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_moment_brand.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class MomentBrandActivity : BaseActivity() {

    companion object {
        /**
         * Passes the id under the "id" extra that initView reads back.
         */
        fun start(context: Context, id: String) {
            context.startActivity<MomentBrandActivity>("id" to id)
        }
    }

    private var mId: String = ""
    /**
     * Set from the server in renderBrand, then moved by one per BrandFollowEvent without
     * reloading.
     */
    private var currentFans: Int = 0
    private var dynamic_count: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_moment_brand

    override fun getToolbarTitle(): String = ""

    override fun getMultiStateReplaceView(): View? = null


    override fun initView() {
        MxGlobal.bus.register(this)
        // A missing extra becomes an empty string, which is then sent as the brand id in every
        // request.
        mId = intent.getStringExtra("id") ?: ""
        // Added only to an empty container, so a recreated activity keeps the restored fragment.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, BrandMomentsFragment::class.java, bundleOf("id" to mId)).commit()
        }
        btn_follow.setOnClickListener {
            // After the click, the checkbox already holds the requested state: checked sends
            // addFollow, unchecked sends delFollow.
            followBrand(btn_follow.isChecked)
            btn_follow.text = if (btn_follow.isChecked) "已关注" else "关注"
        }

    }

    override fun initData() {
        // A failed response has its error body parsed as ErrorBody, whose message becomes the
        // error. With no error body, a generic network error is used. A successful response with a
        // null body yields an empty MomentBrand built by reflection, which needs a no-argument
        // constructor.
        Api.getMomentBrandDetail(mId)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: MomentBrand::class.java.newInstance())
                } else {
                    it.errorBody()?.string()?.let {
                        val errBody = Gson().fromJson(it, ErrorBody::class.java)
                        Single.error(MxHttpException(errBody.message ?: "出错了"))
                    } ?: Single.error(MxHttpException("网络异常"))
                }
            }

            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                renderBrand(it)

            }, {
                showErrorDialog(handlerErrorInfo(it))
            });
    }

    private fun renderBrand(brand: MomentBrand) {
        // Both counts are kept so follow events can redraw tv_num with only one of them changed.
        currentFans = brand.data_follow_count.toInt()
        dynamic_count = brand.data_moments_dynamic_count.toInt()
        tv_title.text = brand.data_moments_name
        tv_num.text = "${currentFans}人关注  ${dynamic_count}条动态"
        // Only the exact value "1" means followed, and any other value shows the button as
        // unfollowed.
        btn_follow.isChecked = brand.data_is_follow == "1"
        btn_follow.text = if (brand.data_is_follow == "1") "已关注" else "关注"
    }

    private fun followBrand(follow: Boolean) {
        // One request body serves both calls, and follow picks whether it goes to addFollow or
        // delFollow.
        Single.just(ReqFollow(ids = mId, type = 6))
            .flatMap {
                if (follow) {
                    Api.addFollow(it)
                } else {
                    Api.delFollow(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                MxGlobal.bus.post(EventCollectionChanged(false))
                // This reaches onBrandFollowEvent in this activity, which updates the count, and
                // also reaches any other registered subscriber.
                MxGlobal.bus.post(BrandFollowEvent(if (follow) "1" else "0"))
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
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrandFollowEvent(event: BrandFollowEvent) {
        // For example, with 10 followers, a "1" event gives 11 and a "0" event gives 9. Any value
        // other than "1" counts as an unfollow, and events posted from elsewhere move the count
        // too.
        btn_follow.text = if(event.follow == "1"){
            btn_follow.isChecked = true
            currentFans++
            "已关注"
        }else{
            btn_follow.isChecked = false
            currentFans--
            "关注"
        }
        tv_num.text = "${currentFans}人关注  ${dynamic_count}条动态"
    }
}
