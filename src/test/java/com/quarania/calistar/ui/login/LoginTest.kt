package com.quarania.calistar.ui.login

import android.widget.EditText
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.mine.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : ScreenTest() {
    @Test
    fun codeSentToThePhoneLogsInAndOpensMain() {
        val a = start(LoginActivity::class.java, "/commons/getAuthCode" to "", "/commons/msgValidateLogin" to
            """{"data_access_token":"t1","data_user_id":"1","data_dealer_contact_phone":"13800000001"}""")
        a.findViewById<EditText>(R.id.et_phone).setText("13800000001")
        a.findViewById<android.view.View>(R.id.btn_send).performClick()
        assertTrue(sent("/commons/getAuthCode").isEmpty() && sent.first().contains("mobile=13800000001"))
        until("code screen") { a.findViewById<EditText>(R.id.et_number) != null }
        a.findViewById<EditText>(R.id.et_number).setText("1234")
        assertTrue(sent("/commons/msgValidateLogin").contains("1234"))
        until("main") { shadowOf(a).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        assertEquals("t1", AppHolder.token)
    }

    @Test
    fun aWrongPhoneSendsNoCode() {
        val a = start(LoginActivity::class.java)
        a.findViewById<EditText>(R.id.et_phone).setText("1380000")
        a.findViewById<android.view.View>(R.id.btn_send).performClick()
        Thread.sleep(300)
        assertTrue(sent.isEmpty())
    }
}
