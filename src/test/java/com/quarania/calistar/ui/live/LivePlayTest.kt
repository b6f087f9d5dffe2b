/*
 * Plays a listed live and checks chat, follow, gifts and recharge against stubbed live and coin
 * paths. The open helper clears the login, starts the live list with every stub the play screen
 * needs, waits for the user from "/my", and then taps the listed live. The dialog helper waits
 * until the tagged dialog fragment is resumed and returns the dialog's decor view for taps and
 * text lookups.
 */
package com.quarania.calistar.ui.live

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.quarania.calistar.Launch
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.app.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LivePlayTest : ScreenTest() {
    /** Opens the live listed, as a user tapping it does, once the user (Ann) is known. */
    private fun open(): LivePlayActivity {
        // Login info is cleared first, so the user is known only after the refresh below reads
        // "/my".
        AppHolder.clearLoginInfo()
        // The list reuses LiveTabTest's LIVE item, so its title and room ids match the
        // "/live/info" answer.
        val list = launch(LiveListActivity::class.java, "/live/list" to "[${LiveTabTest.LIVE}]", "/live/getUserSig" to """{"data_user_sig":"sig"}""",
            "/my" to """{"data_id":"7","data_nickname":"Ann","data_user_avatar":""}""", "/live/checkLiveStatus" to """{"coverImageUrl":""}""",
            "/live/info" to """{"chatRoomId":"c1","dealerId":"d1","dealerName":"Star Motors","id":"r1","itemTitle":"Spring sale","itemType":"LIVE","itemValue":"rtmp://v","viewCount":5,"isFollow":"0","tagList":[]}""",
            "/operation/addFollow" to "", "/coinsRecord/giftList" to """{"giftList":[{"coins":"10","id":"g1","imageUrlApp":"","name":"Rose"}],"coins":"100"}""",
            "/coinsRecord/gift" to """{"msg":"","status":1,"userCoins":"90"}""", "/coinsRecord/wallet" to """{"coins":"90","coinsList":[{"coins":"60","rmb":"6"}]}""",
            "/coinsRecord/doUnifiedRechargeOrder" to "{}") { LiveListActivity.start(it, "0", "SUV", "c5") }
        AppHolder.refreshUserInfo()
        until("user") { AppHolder.user != null }
        tap(list.window.decorView, "Spring sale")
        // The dealer name must be shown, so the room's info has loaded before any test acts on it.
        return next(list, LivePlayActivity::class.java).also { shows(it, "Star Motors") }
    }

    private fun dialog(a: LivePlayActivity, tag: String): View {
        // Checking isResumed, and not just presence, makes sure the dialog's views exist before
        // they are read.
        until(tag) { a.supportFragmentManager.findFragmentByTag(tag)?.isResumed == true }
        return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog().window!!.decorView
    }

    @Test
    fun aListedLiveEntersItsRoomAndTakesChatAndFollow() {
        val play = open()
        assertTrue(sent("/live/info").contains("id=r1"))
        play.findViewById<View>(R.id.btn_chat).performClick()
        val input = dialog(play, "input")
        // The first EditText among the dialog's focusables is taken as the chat input.
        input.getFocusables(View.FOCUS_DOWN).filterIsInstance<EditText>().first().setText("Nice car")
        tap(input, "发送")
        shows(play, "Nice car")
        play.findViewById<View>(R.id.btn_follow).performClick()
        // The follow names the live's dealer d1 with type 0.
        assertEquals("""{"ids":"d1","type":0}""", body("/operation/addFollow"))
        shows(play, "已关注")
        shows(play, "1人在线") // the room's count, less its anchor: the user is in
    }

    @Test
    fun aGiftIsPaidInCoinsAndShownAndRechargeGoesToPay() {
        val play = open()
        play.findViewById<View>(R.id.btn_gift).performClick()
        val gifts = dialog(play, "gift")
        // The gift list answer gives a balance of 100 coins.
        until("coins") { Launch.texts(gifts).contains("100金币") }
        tap(gifts, "Rose"); tap(gifts, "赠送")
        assertEquals("""{"chatRoomId":"c1","count":1,"giftId":"g1"}""", body("/coinsRecord/gift"))
        // The Rose gift costs 10 coins, so 100 drops to 90, the userCoins in the gift answer.
        until("coins left") { Launch.texts(gifts).contains("90金币") }
        // The room shows the sender's nickname and the gift name on two lines.
        shows(play, "Ann\n送出 Rose")
        tap(gifts, "充值")
        tap(dialog(play, "recharge"), "60")
        // The 60-coin option must produce a WEIXIN order for 60 coins.
        assertTrue(body("/coinsRecord/doUnifiedRechargeOrder").run { contains("\"coins\":\"60\"") && contains("WEIXIN") })
        // No payment finishes in the test, so the screen is expected to show the cancel toast.
        until("unpaid") { toast() == "支付取消" }
    }
}
