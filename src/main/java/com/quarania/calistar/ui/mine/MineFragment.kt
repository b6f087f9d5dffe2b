/*
 * Profile screen that sends each tile or button to its own activity and shows the user's profile
 * and first car. Event-bus registration in initView is paired with unregistration in
 * onDestroyView, so car-change events are handled only while the view exists. lazyLoad subscribes
 * to the user-info stream from AppHolder, and onResume asks AppHolder to refresh it. Each user
 * emission renders the header and then calls getMineCar, so the car card is reloaded after every
 * profile update and after every EventAddMinCar. All rendering looks views up through
 * requireView(), so it must run while the view is attached.
 */
package com.quarania.calistar.ui.mine

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.EventAddMinCar
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.User
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.follow.CollectionActivity
import com.quarania.calistar.ui.follow.FollowActivity
import com.quarania.calistar.ui.history.HistoryActivity
import com.quarania.calistar.ui.live.WalletActivity
import com.quarania.calistar.ui.mine.adapter.Car
import com.quarania.calistar.ui.mine.adapter.CarBean
import com.quarania.calistar.ui.mine.car.CarManageActivity
import com.quarania.calistar.ui.mine.car.EditCarActivity
import com.quarania.calistar.ui.order.MyOrderActivity
import com.quarania.calistar.ui.setting.SettingActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.roundview.RCImageView
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun getMultiStateReplaceView(): View? = null

    override fun initView(parentView: View) {
        // Registration has to happen before any car event can reach onCarManage, and it must be
        // matched by the unregister in onDestroyView to avoid a double register when the view is
        // recreated.
        MxGlobal.bus.register(this)
        val fakeStatus = parentView.findViewById<View>(R.id.fake_status_bar)
        // The placeholder view is given exactly the system status-bar height, so the layout below
        // it starts under the immersive status bar rather than beneath it.
        fakeStatus.layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())
        val userBtn = requireView().findViewById<View>(R.id.btn_user)
        // Each click is bound to scopeProvider so the listener is disposed with the fragment;
        // activity!! throws if the fragment is detached when the click fires.
        userBtn.click(scopeProvider) { startActivity(Intent(activity!!, UserInfoActivity::class.java)) }

        val msgBtn = requireView().findViewById<ImageView>(R.id.btn_msg)
        msgBtn.click(scopeProvider) { startActivity(Intent(activity!!, MessageActivity::class.java)) }

        val momentBtn = requireView().findViewById<TextView>(R.id.title_moment)
        momentBtn.click(scopeProvider) { startActivity(Intent(activity!!, MyMomentActivity::class.java)) }

        val followBtn = requireView().findViewById<TextView>(R.id.title_follow)
        followBtn.click(scopeProvider) { startActivity(Intent(activity!!, FollowActivity::class.java)) }

        val fansBtn = requireView().findViewById<TextView>(R.id.title_fans)
        fansBtn.click(scopeProvider) { startActivity(Intent(activity!!, FansActivity::class.java)) }

        requireView().findViewById<FrameLayout>(R.id.btn_group).click(scopeProvider) {
            startActivity(Intent(activity!!, MyGroupActivity::class.java))
        }

        requireView().findViewById<FrameLayout>(R.id.btn_order).click(scopeProvider) {
            startActivity(Intent(activity!!, MyOrderActivity::class.java))
        }

        requireView().findViewById<FrameLayout>(R.id.btn_history).click(scopeProvider) {
            startActivity(Intent(activity!!, HistoryActivity::class.java))
        }

        requireView().findViewById<FrameLayout>(R.id.btn_follow).click(scopeProvider) {
            startActivity(Intent(activity!!, CollectionActivity::class.java))
        }

        requireView().findViewById<FrameLayout>(R.id.btn_setting).click(scopeProvider) {
            startActivity(Intent(activity!!, SettingActivity::class.java))
        }

        requireView().findViewById<FrameLayout>(R.id.btn_wallet).click(scopeProvider) {
            startActivity(Intent(activity!!, WalletActivity::class.java))
        }

        // car
        requireView().findViewById<TextView>(R.id.btn_add_car).click(scopeProvider) {
            EditCarActivity.start(requireContext(), null)
        }

        requireView().findViewById<TextView>(R.id.btn_car_manage).click(scopeProvider) {
            startActivity(Intent(activity!!, CarManageActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume means edits made in the launched activities show up on
        // return; the rendering itself happens in the subscription set up in lazyLoad.
        AppHolder.refreshUserInfo()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Emissions are moved to the main thread before touching views, and AutoDispose ends the
        // subscription with the fragment's scope.
        AppHolder.observeUserInfo()
                .toMain()
                .`as`(AutoDispose.autoDisposable<User>(scopeProvider))
                .subscribe({
                    Glide.with(this)
                            .load(it.data_user_avatar)
                            .error(R.drawable.img_ph_1_1)
                            .placeholder(R.drawable.img_ph_1_1)
                            .into(requireView().findViewById<RCImageView>(R.id.iv_avatar))
                    requireView().findViewById<TextView>(R.id.tv_name).text = it.data_nickname
                    // The type label is hidden on every emission, whatever the user data holds.
                    requireView().findViewById<TextView>(R.id.tv_type).setViewGone()
                    requireView().findViewById<TextView>(R.id.tv_moment).text = it.data_moments_count
                    requireView().findViewById<TextView>(R.id.tv_follow).text = it.data_follow_count
                    requireView().findViewById<TextView>(R.id.tv_fans).text = it.data_fans_count
                    // Chaining the car request here makes it run once per user emission, not once
                    // per screen load.
                    getMineCar()
                }, {
                    // An error ends this Rx subscription, so later user-info updates are not
                    // rendered until lazyLoad subscribes again.
                    showErrorDialog(it.handlerErrorInfo())
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        MxGlobal.bus.unregister(this)
    }

    override fun initData() {

    }

    /**
     * The handler runs on the main thread; the request it starts still switches to main itself
     * before touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarManage(event: EventAddMinCar) {
        getMineCar()
    }

    private fun getMineCar() {
        Api.getMineCar(1, 1)
                .flatMap {
                    if (it.isSuccessful) {
                        // A successful response with a null body is replaced by a reflectively
                        // created empty CarBean, which needs a no-argument constructor; its list
                        // then flows through the same map step.
                        Single.just(it.body() ?: CarBean::class.java.newInstance())
                    } else {
                        // A failed response without an error body becomes a fixed fallback error;
                        // otherwise the body is parsed as JSON into ErrorBody, and its message, or
                        // a second fallback when that is null, becomes the MxHttpException text.
                        val errorBodyStr = it.errorBody()?.string() ?: return@flatMap Single.error<CarBean>(MxHttpException("网络异常"))
                        val error = Gson().fromJson(errorBodyStr, ErrorBody::class.java)
                        Single.error<CarBean>(MxHttpException(error.message ?: "出错了"))
                    }
                }
                .toMain()
                .map { it.data_my_car_list }
                .`as`(AutoDispose.autoDisposable<List<Car>>(scopeProvider))
                .subscribe({
                    // An empty list shows the add-car button and hides the car card; otherwise the
                    // card is shown and only the first car in the list is rendered.
                    if (it.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.btn_add_car).setViewVisible()
                        requireView().findViewById<ConstraintLayout>(R.id.layout_car).setViewGone()
                    } else {
                        requireView().findViewById<TextView>(R.id.btn_add_car).setViewGone()
                        requireView().findViewById<ConstraintLayout>(R.id.layout_car).setViewVisible()
                        renderCar(it[0])
                    }
                }, {
                    // errors are ignored here
                })
    }

    private fun renderCar(car: Car) {
        Glide.with(requireContext())
                .load(car.data_logo_image_url)
                .error(R.drawable.img_ph_1_1)
                .placeholder(R.drawable.img_ph_1_1)
                .into(requireView().findViewById<ImageView>(R.id.iv_car_icon))
        // The plate number is the card title; the brand line joins brand, series and model with
        // single spaces, so "A", "B", "C" renders as "A B C".
        requireView().findViewById<TextView>(R.id.tv_car_title).text = car.data_license_plate_number
        requireView().findViewById<TextView>(R.id.tv_car_brand).text =
                car.data_brand_name + " " + car.data_series_name + " " + car.data_model_name
    }
}
