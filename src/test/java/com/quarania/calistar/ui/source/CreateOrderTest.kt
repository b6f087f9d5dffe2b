/*
 * Tests CreateOrderActivity for car 7, whose details come from SourceDetailTest.CAR. order() waits
 * for the car title and fills in name and phone. pay() builds on it: it creates the order, accepts
 * the agreement dialog and picks the first pay way. The tests check the posted order and the
 * cancel toast, a paid success page surviving recreation, the phone and deposit checks, and that
 * switching province in the deal-center dialog asks for a city again.
 */
package com.quarania.calistar.ui.source

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.fenvevan.mxpay.PayUtil
import com.quarania.calistar.Launch
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.jetbrains.anko.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CreateOrderTest : ScreenTest() {
    /**
     * Every order() call answers order creation with trade number T1 and the pay query with the
     * same T1; any extra path replies are added after those.
     */
    private fun order(phone: String, vararg paths: Pair<String, String>) = launch(CreateOrderActivity::class.java, "/car/info" to SourceDetailTest.CAR,
        "/payment/doUnifiedOrder" to """{"data_out_trade_no":"T1"}""", "/payment/query" to """{"data_pay_out_trade_no":"T1"}""", *paths) { it.startActivity<CreateOrderActivity>("car_id" to "7") }.apply {
        shows(this, "Audi A4 40T")
        findViewById<EditText>(R.id.et_user_name).setText("Ann")
        findViewById<EditText>(R.id.et_user_phone).setText(phone)
    }

    /** Orders, agrees and pays by the first way offered. */
    private fun pay() = order("13800000000").apply {
        findViewById<View>(R.id.btn_create).performClick()
        // The agreement dialog appears only after create is pressed, so its tag is awaited before
        // the consent text is tapped inside the dialog's own view.
        until("agreement") { supportFragmentManager.findFragmentByTag("agreement") != null }
        tap((supportFragmentManager.findFragmentByTag("agreement") as DialogFragment).requireView(), "我已阅读并同意")
        menu(0)
    }

    @Test
    fun orderGoesToThePayStandInWhichAnswersUnpaid() {
        pay()
        val body = body("/payment/doUnifiedOrder")
        // The first pay way posts data_pay_type WEIXIN, and the phone filled in by order() must
        // reach the body as data_pay_contact_phone.
        assertTrue(body.contains(""""data_pay_contact_phone":"13800000000"""") && body.contains(""""data_pay_type":"WEIXIN""""))
        // With PayUtil left answering unpaid, the flow must end in the "支付取消" toast.
        until("pay cancelled") { toast() == "支付取消" }
    }

    @Test
    fun aPaidOrdersSuccessPageOutlastsARotation() {
        // Switches PayUtil to answer paid, which the success page below depends on; the finally
        // block switches it back so later tests see unpaid again.
        PayUtil.answerPaidForTest(true)
        try {
            shows(pay(), "支付成功")
            // recreate() rebuilds the activity as a rotation does, and screen.get() then returns
            // the new instance, which must still show "支付成功".
            this.screen.recreate()
            shows(this.screen.get() as Activity, "支付成功")
        } finally {
            PayUtil.answerPaidForTest(false)
        }
    }

    @Test
    fun phoneAndDepositAreChecked() {
        // "1380" is too short for a phone, so create must refuse with "请输入联系电话".
        val screen = order("1380")
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("请输入联系电话", toast())
        screen.findViewById<EditText>(R.id.et_user_phone).setText("13800000000")
        screen.findViewById<View>(R.id.tv_deal_type).performClick()
        menu(0)
        // 0.3 is under the 0.5 minimum in 万元, so create must refuse with the minimum-amount toast.
        screen.findViewById<EditText>(R.id.et_security).setText("0.3")
        Thread.sleep(600) // the button takes one click in 500 ms
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("订金金额不能低于0.5万元", toast())
        // Clears the recorded toasts so the next assertion can only pass on a toast from the "."
        // attempt, not the one left from 0.3.
        ShadowToast.reset()
        // A lone "." is not a number, and it must still give the same minimum-amount toast.
        screen.findViewById<EditText>(R.id.et_security).setText(".")
        Thread.sleep(600)
        screen.findViewById<View>(R.id.btn_create).performClick()
        assertEquals("订金金额不能低于0.5万元", toast())
    }

    @Test
    fun anotherProvinceWantsItsOwnCityBeforeTheCenter() {
        // Two provinces, one city and one warehouse are answered, so choosing P1 and then C1 lists
        // W1.
        val screen = order("13800000000", "/payment/deliverProvince" to """[{"data_province":"P1","data_province_first_letter":"P"},
            {"data_province":"Q2","data_province_first_letter":"Q"}]""", "/payment/deliverCity" to """[{"data_city":"C1","data_city_first_letter":"C"}]""",
            "/payment/deliverAddress" to """[{"data_address":"","data_contact_name":"","data_contact_phone":"","data_type":"","data_warehouse_name":"W1"}]""")
        screen.findViewById<View>(R.id.tv_deal_type).performClick()
        menu(0)
        screen.findViewById<View>(R.id.tv_deal_center).performClick()
        until("centers") { screen.supportFragmentManager.findFragmentByTag("deal_center") != null }
        // Taps go to the dialog's own window decor view, because a DialogFragment's views sit in
        // the dialog window rather than the activity's.
        val root = (screen.supportFragmentManager.findFragmentByTag("deal_center") as DialogFragment).requireDialog().window!!.decorView
        tap(root, "P1"); tap(root, "C1")
        until("W1") { Launch.texts(root).contains("W1") }
        // Tapping P1 again opens the province choice, and Q2 switches province; pressing "交易中心"
        // before a city of Q2 is picked must toast "请选择城市".
        tap(root, "P1"); tap(root, "Q2"); tap(root, "交易中心")
        assertEquals("请选择城市", toast())
    }
}
