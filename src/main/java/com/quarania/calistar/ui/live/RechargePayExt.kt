/*
 * Starts a coin recharge by asking the server for payment parameters and passing them to PayUtil.
 * Both functions send the coin amount and a payType. A failed HTTP response becomes an
 * MxHttpException carrying the server's ErrorBody message, or a fixed fallback text. The result is
 * delivered on the main thread, a loading dialog is shown when the subscription starts, and the
 * subscription is bound to the activity's scopeProvider so it ends with the activity. On success
 * the dialog is dismissed and the payment SDK call receives the caller's callBack; on error the
 * text from handlerErrorInfo is shown in an error dialog.
 */
package com.quarania.calistar.ui.live

import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.quarania.calistar.model.AliPayBean
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.WeiXInPayBean
import com.quarania.calistar.net.Api
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.fenvevan.mxpay.PayResultCallBack
import com.fenvevan.mxpay.PayUtil
import com.tencent.mm.opensdk.modelpay.PayReq
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable

object RechargePayExt {
    fun requestAli(coins: String, activity: BaseActivity, callBack: PayResultCallBack) {
        Api.rechargeAliPay(mapOf("payType" to "ALIPAY", "coins" to coins))
                .flatMap {
                    if (it.isSuccessful) {
                        // A successful response with a null body is replaced by a bean built with
                        // its no-argument constructor, because RxJava 2 rejects null items in
                        // Observable.just.
                        Observable.just(it.body() ?: AliPayBean::class.java.newInstance())
                    } else {
                        // The error body is read once as a string; a null body leads to the
                        // generic network-error message.
                        val errorJson = it.errorBody()?.string()
                        if (errorJson == null) {
                            Observable.error<AliPayBean>(MxHttpException("网络异常"))
                        } else {
                            // If the error JSON cannot be parsed, Gson throws inside flatMap, and
                            // RxJava routes that exception to the error handler below.
                            val errorBody = Gson().fromJson(errorJson, ErrorBody::class.java)
                            Observable.error<AliPayBean>(MxHttpException(errorBody.message
                                    ?: "出错了"))
                        }
                    }
                }
                .toMain()
                .doOnSubscribe {
                    activity.showLoadingDialog()
                }
                .`as`(AutoDispose.autoDisposable(activity.scopeProvider))
                .subscribe({ response ->
                    activity.dismissDialog()

                    // Only data_order_info from the server bean is handed to the Alipay call,
                    // together with the caller's callBack.
                    PayUtil.aliPay(activity, response.data_order_info, callBack)

                }, {
                    activity.showErrorDialog(handlerErrorInfo(it))
                })
    }

    fun requestWx(coins: String, activity: BaseActivity, callBack: PayResultCallBack) {
        // getIPAddress(true) asks for an IPv4 address of the device, which is sent to the server
        // as spbillCreateIp.
        Api.rechargeWeiXinPay(mapOf("payType" to "WEIXIN", "coins" to coins, "spbillCreateIp" to NetworkUtils.getIPAddress(true)))
                .flatMap {
                    if (it.isSuccessful) {
                        Observable.just(it.body() ?: WeiXInPayBean::class.java.newInstance())
                    } else {
                        val errorJson = it.errorBody()?.string()
                        if (errorJson == null) {
                            Observable.error<WeiXInPayBean>(MxHttpException("网络异常"))
                        } else {
                            val errorBody = Gson().fromJson(errorJson, ErrorBody::class.java)
                            Observable.error<WeiXInPayBean>(MxHttpException(errorBody.message
                                    ?: "出错了"))
                        }
                    }
                }.map {
                    // Copies the server's WeChat order fields into the SDK's PayReq; appId is
                    // taken from data_openID.
                    val req = PayReq()
                    req.appId = it.data_openID
                    req.nonceStr = it.data_noncestr
                    req.packageValue = it.data_package
                    req.partnerId = it.data_partnerId
                    req.prepayId = it.data_prepay_id
                    req.timeStamp = it.data_time_stamp
                    req.sign = it.sign

                    req
                }
                .toMain()
                .doOnSubscribe {
                    activity.showLoadingDialog()
                }
                .`as`(AutoDispose.autoDisposable(activity.scopeProvider))
                .subscribe({ response ->
                    activity.dismissDialog()

                    // Here the response is the PayReq built in the map step, not the server bean.
                    PayUtil.wxPay(activity, response, callBack)

                }, {
                    activity.showErrorDialog(handlerErrorInfo(it))
                })
    }
}
