package com.quarania.calistar.ui.source

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.fenvevan.mxpay.PayUtil
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.jetbrains.anko.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateOrderTest : ScreenTest() {
    private fun order(phone: String) = launch(CreateOrderActivity::class.java, "/car/info" to SourceDetailTest.CAR,
        "/payment/doUnifiedOrder" to """{"data_out_trade_no":"T1"}""", "/payment/query" to """{"data_pay_out_trade_no":"T1"}""") { it.startActivity<CreateOrderActivity>("car_id" to "7") }.apply {
        shows(this, "Audi A4 40T")
        findViewById<EditText>(R.id.et_user_name).setText("Ann")
        findViewById<EditText>(R.id.et_user_phone).setText(phone)
    }

    /** Orders, agrees and pays by the first way offered. */
    private fun pay() = order("13800000000").apply {
        findViewById<View>(R.id.btn_create).performClick()
        until("agreement") { supportFragmentManager.findFragmentByTag("agreement") != null }
        tap((supportFragmentManager.findFragmentByTag("agreement") as DialogFragment).requireView(), "我已阅读并同意")
        menu(0)
    }

    @Test
    fun orderGoesToThePayStandInWhichAnswersUnpaid() {
        pay()
        val body = body("/payment/doUnifiedOrder")
        assertTrue(body.contains(""""data_pay_contact_phone":"13800000000"""") && body.contains(""""data_pay_type":"WEIXIN""""))
        until("pay cancelled") { toast() == "支付取消" }
    }

    @Test
    fun aPaidOrdersSuccessPageOutlastsARotation() {
        PayUtil.answerPaidForTest(true)
        try {
            shows(pay(), "支付成功")
            this.screen.recreate()
            shows(this.screen.get() as Activity, "支付成功")
        } finally {
            PayUtil.answerPaidForTest(false)
        }
    }

    @Test
    fun phoneAndDepositAreChecked() {
        val screen = order("1380")
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("请输入联系电话", toast())
        screen.findViewById<EditText>(R.id.et_user_phone).setText("13800000000")
        screen.findViewById<View>(R.id.tv_deal_type).performClick()
        menu(0)
        screen.findViewById<EditText>(R.id.et_security).setText("0.3")
        Thread.sleep(600) // the button takes one click in 500 ms
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("订金金额不能低于0.5万元", toast())
    }
}
