// Billing stand-in for the Alipay/WeChat pay module (com.fenvevan.mxpay); no payment service can be had here. Every
// payment answers unpaid (onPayCancel); only a test's own call to answerPaidForTest makes it answer paid.
package com.fenvevan.mxpay

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.tencent.mm.opensdk.modelpay.PayReq

enum class PayType { WECHAT, ALIPAY }

object PayUtil {
    private var paid = false

    @VisibleForTesting
    fun answerPaidForTest(paid: Boolean) {
        this.paid = paid
    }

    fun initWx(appId: String) {
    }

    fun wxPay(activity: Activity, req: PayReq, callBack: PayResultCallBack) = answer(PayType.WECHAT, callBack)

    fun aliPay(activity: Activity, orderInfo: String, callBack: PayResultCallBack) = answer(PayType.ALIPAY, callBack)

    private fun answer(type: PayType, callBack: PayResultCallBack) = if (paid) callBack.onPaySuccess(type) else callBack.onPayCancel(type)
}
