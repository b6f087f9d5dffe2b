/*
 * Runs the car order screen: it loads one car's details by id, fills the views, and collects
 * quantity, contact, inspection and delivery choices into a single shared ReqCreateOrder. The
 * create button validates those fields, opens an agreement dialog, and only its callback starts
 * payment. The payment response stores orderId, and the pay SDK then calls back into the
 * PayResultCallBack methods, where a success triggers a status query by that orderId. amountTotal,
 * dealTypeList and isRegionType1 stay at their defaults until showCarInfo runs, so stock limits
 * and delivery rules only apply after the detail request succeeds.
 */
package com.quarania.calistar.ui.source

import android.text.InputFilter
import android.view.View

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.AliPayBean
import com.quarania.calistar.model.CarDetailShow
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.PayResult
import com.quarania.calistar.model.WeiXInPayBean
import com.quarania.calistar.net.Api
import com.quarania.calistar.request.ReqCreateOrder
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.order.OrderDetailActivity
import com.quarania.calistar.ui.source.item.DealType
import com.quarania.calistar.utils.showCarPrice
import com.quarania.calistar.utils.showSuccessPage
import com.jakewharton.rxbinding3.view.clicks
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.kongzue.dialog.v3.BottomMenu
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.DecimalDigitsInputFilter
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxpay.PayResultCallBack
import com.fenvevan.mxpay.PayType
import com.fenvevan.mxpay.PayUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_create_order.*

import org.jetbrains.anko.startActivity

/**
 * 创建订单页面
 */
class CreateOrderActivity : BaseActivity(), PayResultCallBack {


    /**
     * Quantity shown in tv_buy_number. The increase handler caps it at amountTotal and the
     * decrease handler floors it at 0; startCreateOrder rejects 0.
     */
    private var currentNum = 1
    /**
     * Stock taken from data_car_amount. While it is 0, before details load, every increase tap
     * hits the stock toast. With stock 3 and quantity 3, a further tap is refused.
     */
    private var amountTotal = 0
    /**
     * Set only when data_source_region_type is "1". It gates the deposit and delivery-center
     * checks in startCreateOrder.
     */
    private var isRegionType1 = false


    /**
     * Empty when the "car_id" extra is missing. It is sent both as reqOrder.data_id and to the
     * agreement dialog.
     */
    private var carId: String = ""

    //当前选择的交付方式
    private var currentDealType: DealType? = null

    /**
     * Filled step by step: data_id in initData, price in showCarInfo, menu picks in initService,
     * contact fields in startCreateOrder, and pay type in startPay. The same object is then posted
     * by payOrderWx or payOrderAli.
     */
    val reqOrder = ReqCreateOrder()

    /**
     * Trade number from the latest payment response. onPaySuccess queries status with it, so it
     * must be set before the SDK reports success.
     */
    private var orderId: String = ""

    /**
     * Delivery types shown in the deal-type menu. showCarInfo may replace the list, and the menu
     * index is looked up in the same list, so both must come from this field.
     */
    var dealTypeList = DealType.getTypeList()

    override fun getLayoutId(): Int = R.layout.activity_create_order

    override fun getToolbarTitle(): String = "立即下单"


    override fun getMultiStateReplaceView(): View? = null

    override fun initView() {
        PayUtil.initWx("YOUR_WX_APP_ID")

        tv_buy_number.text = currentNum.toString()

        // Click stream bound to scopeProvider through AutoDispose, so the subscription ends with
        // the activity scope.
        btn_create
            .clicksThrottleFirst()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                startCreateOrder()
            }

        btn_increase
            .clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // With amountTotal 2 and currentNum 2, the toast shows and the count stays 2.
                if (currentNum >= amountTotal) {
                    ToastUtils.showShort("超出库存数量")
                    return@subscribe
                }
                currentNum += 1
                tv_buy_number.text = currentNum.toString()
            }

        btn_decrease
            .clicks()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Allows 0 as a value; ordering with 0 is refused later in startCreateOrder.
                if (currentNum <= 0) return@subscribe
                currentNum -= 1
                tv_buy_number.text = currentNum.toString()
            }

        initService()
    }


    override fun initData() {
        // A missing extra becomes an empty id, which is still sent to the detail request.
        carId = intent.getStringExtra("car_id") ?: ""
        reqOrder.data_id = carId

        // Unwraps the response: a success yields the body, or a reflectively created empty
        // CarDetailShow if the body is null. An error body is parsed as ErrorBody JSON and its
        // message, or a fallback, becomes an MxHttpException. A null error body gives the network
        // error. The payment and status calls repeat this pattern.
        Api.getCarDetailShow(carId)
            .flatMap {
                if (it.isSuccessful) {
                    // newInstance needs a no-argument constructor on CarDetailShow.
                    Observable.just(it.body() ?: CarDetailShow::class.java.newInstance())
                } else {
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null) {
                        Observable.error(MxHttpException("网络异常"))
                    } else {
                        val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                        Observable.error(MxHttpException(error.message ?: "出错了"))
                    }
                }
            }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                showCarInfo(it)

            }, {
                // handlerErrorInfo turns the throwable into display text for the error dialog.
                showErrorDialog(handlerErrorInfo(it))
            })
    }


    private fun showCarInfo(car: CarDetailShow) {
        // data_car_amount is parsed with toInt, so it must be a whole-number string.
        amountTotal = car.data_car_amount.toInt()
        Glide.with(this).load(car.data_cover_image_url)
            .error(R.drawable.img_ph_16_9)
            .placeholder(R.drawable.img_ph_16_9)
            .into(iv_car)
        tv_car_name.text = "${car.data_brand_name} ${car.data_series_name} ${car.data_model_name}"
        tv_car_region.text = car.data_source_region
        tv_car_color.text = "${car.data_external_color}/${car.data_interior_color}"
        tv_car_price.showCarPrice(car.data_price, car.data_price_prefix, car.data_price_postfix)

        tv_price_service.text = "服务费：￥${car.data_earnest_rmb}"


        //商店信息
        Glide.with(this).load(car.data_dealer_cover_image_url)
            .placeholder(R.drawable.img_ph_1_1)
            .error(R.drawable.img_ph_1_1)
            .into(iv_shop_cover)
        tv_shop_name.text = car.data_dealer_name

        // An empty shop type hides the label instead of showing blank text.
        if (car.data_shop_type.isEmpty()) {
            tv_shop_label.setViewGone()
        } else {
            tv_shop_label.setViewVisible()
            tv_shop_label.text = car.data_shop_type
        }

        // An empty deal amount hides the line entirely rather than showing "成交量：".
        if (car.data_dealer_deal_amount.isEmpty()) {
            tv_sell.setViewGone()
        } else {
            tv_sell.setViewVisible()
            tv_sell.text = "成交量：${car.data_dealer_deal_amount}"
        }

        tv_address.text = car.data_dealer_address

        //判断商家能否支付
        if (car.data_is_pay == 1) {
            btn_create.isEnabled = true
        } else {
            btn_create.isEnabled = false

        }

        // The listed price goes into the request and is also passed to the agreement dialog.
        reqOrder.data_price = car.data_price

        // Region type "1" shows the delivery and other-service sections and narrows dealTypeList
        // by data_deliver_method. It also fills the collection-account views, which are copied
        // into reqOrder when a security deal type is picked.
        if (car.data_source_region_type == "1") {
            isRegionType1 = true
            layout_other_service.setViewVisible()
            layout_deal_service.setViewVisible()
            dealTypeList = DealType.getTypeList(car.data_deliver_method)

            tv_security_account.text = car.data_collection_account
            tv_security_company.text = car.data_collection_company
            tv_security_bank.text = car.data_collection_bank
        } else {
            isRegionType1 = false
            layout_other_service.setViewGone()
            layout_deal_service.setViewGone()
        }
    }

    private fun initService() {
        // The default display "否" matches the request value "0", so the request is consistent even
        // if the menu is never opened.
        tv_insurance.text = "否"
        reqOrder.data_is_warranty_inspection = "0"

        tv_insurance.click(scopeProvider) {
            BottomMenu.show(
                this,
                listOf("是", "否"),
                OnMenuItemClickListener { text, index ->
                    tv_insurance.text = text
                    // Index 0 is "是" in the menu list, mapping to "1"; "否" maps to "0".
                    if (index == 0) {
                        reqOrder.data_is_warranty_inspection = "1"
                    } else {
                        reqOrder.data_is_warranty_inspection = "0"
                    }
                })
        }

        tv_deal_type.click(scopeProvider) {
            // Menu labels come from each type's name, so the tapped index points to the same
            // DealType in dealTypeList.
            val itemList = dealTypeList.map { it.type }
            BottomMenu.show(
                this,
                itemList,
                OnMenuItemClickListener { text, index ->
                    tv_deal_type.text = text

                    val type = dealTypeList[index]
                    currentDealType = type
                    reqOrder.data_deliver_method = type.id

                    // A security type copies the account details shown by showCarInfo into the
                    // request. Other types clear the deposit input and all collection fields, so
                    // values from an earlier choice are not sent.
                    if (type.security) {
                        layout_security.setViewVisible()

                        reqOrder.data_collection_account = tv_security_account.text.toString()
                        reqOrder.data_collection_company = tv_security_company.text.toString()
                        reqOrder.data_collection_bank = tv_security_bank.text.toString()
                    } else {
                        layout_security.setViewGone()
                        et_security.setText(null)
                        reqOrder.data_security_payment_price = null
                        reqOrder.data_collection_account = null
                        reqOrder.data_collection_company = null
                        reqOrder.data_collection_bank = null
                    }

                    // Leaving a delivery-center type clears the chosen center and its request
                    // fields. This keeps the later warehouse-name check honest when the type is
                    // switched back.
                    if (type.dealCenter) {
                        layout_deal_center.setViewVisible()
                    } else {
                        layout_deal_center.setViewGone()
                        layout_center_contact.setViewGone()
                        tv_deal_center.text = null
                        tv_contact_name.text = null
                        tv_contact_phone.text = null
                        reqOrder.data_deliver_warehouse_name = null
                        reqOrder.data_deliver_contact_name = null
                        reqOrder.data_deliver_contact_phone = null
                        reqOrder.data_deliver_type = null
                    }
                })
        }

        tv_deal_center.click(scopeProvider) {
            // The dialog's third callback argument is the chosen center. Its warehouse name,
            // contact and type go into both the views and reqOrder; the warehouse name is what
            // validation checks.
            val dialog = DealCenterDialog { _, _, center ->
                layout_center_contact.setViewVisible()
                tv_deal_center.text = center.data_warehouse_name
                tv_contact_name.text = center.data_contact_name
                tv_contact_phone.text = center.data_contact_phone

                reqOrder.data_deliver_warehouse_name = center.data_warehouse_name
                reqOrder.data_deliver_contact_name = center.data_contact_name
                reqOrder.data_deliver_contact_phone = center.data_contact_phone
                reqOrder.data_deliver_type = center.data_type
            }
            dialog.show(supportFragmentManager, "deal_center")
        }

        // Restricts what can be typed into the deposit field. The security and center sections
        // start hidden until a deal type asks for them.
        et_security?.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(4, 2))
        layout_security.setViewGone()
        layout_deal_center.setViewGone()
        layout_center_contact.setViewGone()
    }

    private fun startCreateOrder() {
        // Checks run in order: quantity, name, phone, then the region-specific rules. The first
        // failure shows a toast and stops.
        if (currentNum == 0) {
            //数量为0
            ToastUtils.showShort("购买数量不能为0")
            return
        }

        val userName = et_user_name.text.toString()
        val userPhone = et_user_phone.text.toString()

        if (userName.isEmpty()) {
            ToastUtils.showShort("请输入联系人")
            return
        }

        // RegexUtils' simple mobile check: a phone number failing it blocks the order.
        if (!RegexUtils.isMobileSimple(userPhone)) {
            ToastUtils.showShort("请输入联系电话")
            return
        }
        reqOrder.data_count = currentNum.toString()
        reqOrder.data_pay_contact_name = userName
        reqOrder.data_pay_contact_phone = userPhone
        // getIPAddress(true) asks Blankj for an IPv4 address.
        reqOrder.data_spbill_create_ip = NetworkUtils.getIPAddress(true)


        val security = et_security.text.toString()
        // Extra rules apply only for region type 1 with a deal type chosen; with no deal type
        // selected, they are skipped.
        if (isRegionType1) {
            //车源地区类型为1的时候
            val dealType = currentDealType
            if (dealType != null) {
                if (dealType.security) {
                    if (security.isEmpty()) {
                        ToastUtils.showShort("请输入订金金额")
                        return
                    }

                    // Non-numeric text parses as 0.0 and is rejected. Per the toast the unit is
                    // 万元: "0.3" fails, while "0.5" passes and is stored as typed.
                    if ((security.toDoubleOrNull() ?: 0.0) < 0.5) {
                        ToastUtils.showShort("订金金额不能低于0.5万元")
                        return
                    }

                    reqOrder.data_security_payment_price = security
                }

                if (dealType.dealCenter) {
                    // A center type needs a center picked in DealCenterDialog, which is what sets
                    // data_deliver_warehouse_name.
                    if (reqOrder.data_deliver_warehouse_name.isNullOrBlank()) {
                        ToastUtils.showShort("请选择交付中心")
                        return
                    }
                }

            }
        }

        // A missing price or deposit is passed as "0" or "". Payment starts only from the dialog's
        // confirm callback.
        val dialog = OrderAgreementDialog(
            carId,
            currentNum.toString(),
            reqOrder.data_price ?: "0",
            reqOrder.data_security_payment_price ?: ""
        ) {
            startPay()
        }
        dialog.show(supportFragmentManager, "agreement")
    }


    private fun startPay() {
        // The menu lists only "微信", so the tapped index is 0 and the request is sent with pay type
        // WEIXIN.
        BottomMenu.show(
            this,
            listOf("微信"),
            OnMenuItemClickListener { text, index ->
                if (index == 0) {
                    reqOrder.data_pay_type = "WEIXIN"
                    //微信支付
                    startWxPay()
                } else {
                    //支付宝支付
                    reqOrder.data_pay_type = "ALIPAY"
                    startAliPay()
                }

            })
    }



    //微信支付
    private fun startWxPay() {
        // Posts the filled request, unwraps it the same way as the detail call, then maps the
        // response into a WeChat PayReq.
        Api.payOrderWx(reqOrder).flatMap {
            if (it.isSuccessful) {
                Single.just(it.body()?: WeiXInPayBean::class.java.newInstance())
            } else {
                val errorStr = it.errorBody()?.string()
                if (errorStr == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                    Single.error(MxHttpException(error.message ?: "出错了"))
                }
            }
        }
            .map {
                // Stored before launching the SDK so onPaySuccess can query this order.
                orderId = it.data_out_trade_no
                PayReq().apply {
                    appId = it.data_openID   //appId
                    nonceStr = it.data_noncestr   // randomNonceStr 随机字符串
                    packageValue = it.data_package   //  扩展字段
                    partnerId = it.data_partnerId   // 商业号 partnerId
                    prepayId = it.data_prepay_id   // 预支付订单号 prepayId
                    timeStamp = it.data_time_stamp   // timeStamp 时间戳
                    sign =
                        it.sign    // 签名
                }
            }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                // Passing this as the callback routes the result to onPaySuccess, onPayCancel,
                // onPayDealing or onPayError.
                PayUtil.wxPay(this, it, this)
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }


    //支付宝支付
    private fun startAliPay() {
        Api.payOrderAli(reqOrder).flatMap {

            if (it.isSuccessful) {
                Single.just(it.body()?: AliPayBean::class.java.newInstance())
            } else {
                val errorStr = it.errorBody()?.string()
                if (errorStr == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                    Single.error(MxHttpException(error.message ?: "出错了"))
                }
            }

        }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // Stored before aliPay launches, for the same later status query.
                orderId = it.data_out_trade_no
                dismissDialog()
                PayUtil.aliPay(this, it.data_order_info, this)
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    //直接查询订单支付状态
    override fun onPaySuccess(payType: PayType?) {
        // Confirms payment with the backend rather than trusting the SDK result alone. It uses the
        // orderId saved by the payment call.
        Api.getOrderPayStatus(orderId).flatMap {
            if (it.isSuccessful) {
                Single.just(it.body()?: PayResult::class.java.newInstance())
            } else {
                val errorStr = it.errorBody()?.string()
                if (errorStr == null) {
                    Single.error(MxHttpException("网络异常"))
                } else {
                    val error = Gson().fromJson(errorStr, ErrorBody::class.java)
                    Single.error(MxHttpException(error.message ?: "出错了"))
                }
            }
        }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()

                // The right button closes this screen and opens order details by the
                // data_pay_out_trade_no returned from the status query. The left button opens
                // MainActivity without finishing this screen.
                showSuccessPage(
                    content = "支付成功",
                    showLeftBtn = true,
                    leftStr = "返回首页",
                    rightStr = "查看详情",
                    closeEvent = {
                        finish()
                    },
                    leftEvent = {
                        startActivity<MainActivity>()
                    },
                    rightEvent = {
                        finish()
                        OrderDetailActivity.start(this, it.data_pay_out_trade_no)
                    }
                )
            }, {
                // A failed status query closes the loading dialog and shows the error.
                dismissDialog()
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun onPayCancel(payType: PayType?) {
        // Only a toast: reqOrder keeps its values, so the user can tap create and pay again.
        ToastUtils.showShort("支付取消")
    }

    override fun onPayDealing(payType: PayType?) {
    }

    override fun onPayError(payType: PayType?, errCode: String?, errInfo: String?) {
        // Shows the SDK's error text; errCode is not displayed.
        showErrorDialog("支付失败: $errInfo")
    }
}
