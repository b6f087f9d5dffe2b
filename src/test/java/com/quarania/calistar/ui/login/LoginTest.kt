/*
 * Covers login by SMS code, a rejected phone number and a forced logout. The code test stubs the
 * code and login paths, checks the phone in the code request, lets the code screen's countdown run
 * while catching stray RxJava errors, then types the code and expects RecommendActivity, then
 * MainActivity, and the stored token t1. The kick test posts UserKickEvent on the bus and expects
 * the token to be cleared and the login screen to open.
 */
package com.quarania.calistar.ui.login

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import com.mx.draberex.app.MxGlobal
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.UserKickEvent
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.start.RecommendActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

class LoginTest : ScreenTest() {
    @Test
    fun codeSentToThePhoneLogsInAndOpensMain() {
        val a = start(LoginActivity::class.java, "/commons/getAuthCode" to "", "/commons/msgValidateLogin" to
            """{"data_access_token":"t1","data_user_id":"1","data_dealer_contact_phone":"13800000001"}""")
        a.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        a.findViewById<View>(R.id.btn_send).performClick()
        // The request must carry the 11-digit number typed above.
        assertTrue(sent("/commons/getAuthCode").contains("mobile=13800000001"))
        val uncaught = CopyOnWriteArrayList<Throwable>()
        // The handler catches RxJava errors that no subscriber took, so a countdown failure shows
        // up in the list and not only in a log.
        RxJavaPlugins.setErrorHandler { uncaught.add(it) }
        until("code screen") { a.findViewById<EditText>(R.id.et_number) != null }
        // Thirty rounds of 50 ms, about 1.5 s of real time, let at least one countdown tick reach
        // the main looper.
        repeat(30) { Thread.sleep(50); shadowOf(getMainLooper()).idle() } // past a countdown tick
        // The handler is reset before the assert, so it does not leak into other tests.
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(listOf<Throwable>(), uncaught)
        // Typing four digits is enough to send the login request, with no button tap.
        a.findViewById<EditText>(R.id.et_number).setText("1234")
        assertTrue(sent("/commons/msgValidateLogin").contains("1234"))
        started(a, RecommendActivity::class.java)
        started(a, MainActivity::class.java)
        assertEquals("t1", AppHolder.token)
    }

    @Test
    fun aWrongPhoneSendsNoCode() {
        val a = start(LoginActivity::class.java)
        // Seven digits do not make a phone number, so no request should be sent.
        a.findViewById<EditText>(R.id.et_phone).setText("1380000")
        a.findViewById<View>(R.id.btn_send).performClick()
        // The pause gives any request time to be sent before sent is checked.
        Thread.sleep(300)
        assertTrue(sent.isEmpty())
    }

    @Test
    fun aKickedOutUserLandsOnLogin() {
        val main = start(MainActivity::class.java)
        MxGlobal.bus.post(UserKickEvent("gone"))
        // The main screen gets the intent it started for itself, and that is what brings it to the
        // login screen.
        screen.newIntent(started(main, MainActivity::class.java))
        started(main, LoginActivity::class.java)
        // After the kick the token is the empty string.
        assertEquals("", AppHolder.token)
    }
}
