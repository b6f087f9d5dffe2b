/*
 * Checks the settings screen. It shows the service phone from /commons/version and dials it as a
 * tel: link. The about screen's agreement link opens LoginContractActivity on the register
 * protocol page. Logging out sends MainActivity the "main_logout" extra and leaves AppHolder.token
 * empty.
 */
package com.quarania.calistar.ui.setting

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.login.LoginContractActivity
import com.quarania.calistar.ui.mine.AboutActivity
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingTest : ScreenTest() {
    @Test
    fun serviceCalledAndServiceAgreementShown() {
        val a = start(SettingActivity::class.java, "/commons/version" to """{"data_customer_service_phone":"4001234"}""")
        shows(a, "4001234")
        a.findViewById<View>(R.id.btn_service).performClick()
        // The service button starts an activity whose data is "tel:" plus the phone from the
        // reply, here "tel:4001234".
        assertEquals("tel:4001234", shadowOf(a).nextStartedActivity.dataString)
        a.findViewById<View>(R.id.btn_about).performClick()
        val about = start(AboutActivity::class.java, intent = started(a, AboutActivity::class.java))
        val agreement = about.findViewById<TextView>(R.id.tv_agreement)
        (agreement.text as Spanned).getSpans(0, 6, ClickableSpan::class.java)[0].onClick(agreement)
        val contract = start(LoginContractActivity::class.java, intent = started(about, LoginContractActivity::class.java))
        val web = web(contract.window.decorView)!!
        assertEquals("http://api.test.example/h5/protocal/klxk_register", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun loggingOutClearsTheLogin() {
        val a = start(SettingActivity::class.java)
        // Logout asks for confirmation, which confirm() gives right after the click; only then are
        // the intent and the empty token checked.
        a.findViewById<View>(R.id.btn_logout).performClick(); confirm()
        assertEquals("main_logout", started(a, MainActivity::class.java).getStringExtra("main_intent"))
        assertEquals("", AppHolder.token)
    }
}
