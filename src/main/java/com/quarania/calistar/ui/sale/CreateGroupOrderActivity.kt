/*
 * Shows a group-buy car's details and lets the user join the group with a quantity, a contact name
 * and a phone number. initData reads the car id from the intent and fetches the detail.
 * showCarInfo then fills the views and copies the activity and car ids into the shared reqOrder.
 * Clicks set up in initView change currentNum or run startCreateOrder, which checks the input,
 * adds the quantity and contact fields to reqOrder and calls startCommit. A successful join posts
 * a GroupEvent on the global bus and closes the screen once the success tip is dismissed.
 */
package com.quarania.calistar.ui.sale

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.GroupEvent
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.GroupCarDetail
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCreateGroup
import com.quarania.calistar.utils.showCarPrice
import com.jakewharton.rxbinding3.view.clicks
import com.kongzue.dialog.v3.TipDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewGone
import com.fenvevan.mxui.roundview.RCImageView
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable

class CreateGroupOrderActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_create_order
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "立即下单"
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_buy_number).text = currentNum.toString()
        val btnCommit = findViewById<Button>(R.id.btn_create)
        btnCommit.text = "立即参团"
        // This subscription and the ones below are bound to scopeProvider through AutoDispose, so
        // each is disposed together with that scope.
        btnCommit.clicksThrottleFirst()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe { startCreateOrder() }

        findViewById<ImageView>(R.id.btn_increase)
            .clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Caps the counter at 9999, so later clicks are ignored and the label does not
                // change.
                if (currentNum >= 9999) return@subscribe
                currentNum++
                findViewById<TextView>(R.id.tv_buy_number).text = currentNum.toString()
            }

        findViewById<ImageView>(R.id.btn_decrease)
            .clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Lets the counter reach 0 but not go below it; a count of 0 is refused later by
                // startCreateOrder rather than here.
                if (currentNum <= 0) return@subscribe
                currentNum--
                findViewById<TextView>(R.id.tv_buy_number).text = currentNum.toString()
            }


        // Hides the parts of the shared order layout that a group order does not use, and clears
        // the service price text.
        findViewById<LinearLayout>(R.id.layout_dealer).setViewGone()
        findViewById<LinearLayout>(R.id.layout_other_service).setViewGone()

        findViewById<LinearLayout>(R.id.layout_deal_service).setViewGone()
        findViewById<TextView>(R.id.tv_price_service).text = null

    }


    /**
     * Purchase quantity, which starts at 1 and stays within 0..9999 because of the two click
     * handlers.
     */
    private var currentNum = 1
    private var carId: String = ""
    /**
     * Filled in two stages: the ids come from showCarInfo, and the quantity and contact fields
     * come from startCreateOrder. The same object is reused on every submit.
     */
    private val reqOrder = ReqCreateGroup()

    override fun initData() {
        // If the extra is missing, carId stays empty and the detail request is still made with it.
        carId = intent.getStringExtra("car_id") ?: ""

        val showObs: Observable<GroupCarDetail> =
            Api.getGroupCarDetailShow(carId).flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with no body yields a GroupCarDetail created by
                    // reflection through its no-argument constructor, so showCarInfo still runs.
                    Observable.just(response.body() ?: GroupCarDetail::class.java.newInstance())
                } else {
                    // A failed response becomes an MxHttpException. It carries a generic message
                    // when there is no error body; otherwise it carries the message parsed from
                    // the JSON ErrorBody, with a fallback when that field is null.
                    val errorBody = response.errorBody()?.string()
                    if (errorBody == null) {
                        Observable.error(MxHttpException("网络异常"))
                    } else {
                        val body = Gson().fromJson(errorBody, ErrorBody::class.java)
                        Observable.error(MxHttpException(body.message ?: "出错了"))
                    }
                }
            }
        showObs.toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                { car ->
                    dismissDialog()
                    showCarInfo(car)
                },
                {
                    // Errors from both branches above end here and are turned into display text by
                    // handlerErrorInfo.
                    showErrorDialog(it.handlerErrorInfo())
                }
            )
    }

    @SuppressLint("SetTextI18n")
    private fun showCarInfo(car: GroupCarDetail) {

        val iv_car_image: RCImageView = findViewById(R.id.iv_car_image)
        val tv_car_full_name: TextView = findViewById(R.id.tv_car_full_name)
        val tv_car_create_time: TextView = findViewById(R.id.tv_car_create_time)
        val tv_car_desc_info: TextView = findViewById(R.id.tv_car_desc_info)
        val tv_car_pay_price: TextView = findViewById(R.id.tv_car_pay_price)

        // The create button is enabled only after a detail has been shown, which is also the point
        // where reqOrder receives its ids.
        findViewById<Button>(R.id.btn_create).isEnabled = true
        Glide.with(this)
            .load(car.data_image_list.getOrNull(0) ?: "")
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(iv_car_image)

        // Each non-empty part is followed by a space
        val brandFullName =
            arrayOf(car.data_brand_name, car.data_series_name, car.data_model_name)
                .filter { it.isNotEmpty() }
                .fold("") { a, b -> "$a$b " }

        // For brand "A", an empty series and model "C", the fold gives "A C " with a trailing
        // space; if all three are empty, the name is empty.
        tv_car_full_name.text = brandFullName
        tv_car_create_time.text = car.data_source_region
        // Even when both colours are empty, the label still shows "/".
        tv_car_desc_info.text = car.data_external_color + "/" + car.data_interior_color
        tv_car_pay_price.showCarPrice(
            car.data_activity_price,
            car.data_price_prefix,
            car.data_price_postfix
        )

        // These ids identify the activity and the car in the join request, and they stay in
        // reqOrder for every later submit.
        reqOrder.activityId = car.data_activity_id
        reqOrder.activityCarSourceId = car.data_activity_car_id
        reqOrder.carSourceId = car.data_car_id
    }

    private fun startCreateOrder() {

        // The checks run in this order: quantity, then name, then phone. The first one that fails
        // shows a short toast and returns, leaving reqOrder unchanged.
        if (currentNum == 0) {
            ToastUtils.showShort("购买数量不能为0")
            return
        }

        val payName = findViewById<EditText>(R.id.et_user_name).text.toString()
        val payPhone = findViewById<EditText>(R.id.et_user_phone).text.toString()

        if (payName.isEmpty()) {
            ToastUtils.showShort("请输入联系人")
            return
        }

        // The phone must match the utility's simple mobile-number pattern; any other text,
        // including an empty field, is rejected.
        if (!RegexUtils.isMobileSimple(payPhone)) {
            ToastUtils.showShort("请输入联系电话")
            return
        }
        // The quantity is sent as a string, for example "3".
        reqOrder.carAmount = currentNum.toString()
        reqOrder.payContactName = payName
        reqOrder.payContactPhone = payPhone

        startCommit()
    }

    private fun startCommit() {
        // The success value is ignored; the success handler only reacts to the call having
        // succeeded.
        Api.joinGroup(reqOrder)
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                { _ ->
                    MxGlobal.bus.post(GroupEvent())
                    // The GroupEvent is posted before the tip appears, and the activity finishes
                    // only after the tip is dismissed.
                    TipDialog.show(this, "参团成功", TipDialog.TYPE.SUCCESS)
                        .setOnDismissListener {
                            finish()
                        }
                },
                {
                    // On failure the screen stays open, so another tap resubmits the same reqOrder
                    // with whatever fields are current.
                    showErrorDialog(it.handlerErrorInfo())
                }
            )

    }
}
