/*
 * Checks the wallet's balance, recharge and bill list, and the message shown when the wallet fails
 * to load. The recharge option of 60 coins for 6 yuan must produce a WEIXIN order, after which the
 * payment ends with the cancel toast. The bills screen shows a RECHARGE record as a wallet top-up
 * with its coin and yuan amounts.
 */
package com.quarania.calistar.ui.live

import com.quarania.calistar.Launch
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class WalletTest : ScreenTest() {
    @Test
    fun walletShowsCoinsRechargeGoesToPayAndBillsAreListed() {
        val wallet = start(WalletActivity::class.java, "/coinsRecord/wallet" to """{"coins":"90","coinsList":[{"coins":"60","rmb":"6"}]}""",
            "/coinsRecord/doUnifiedRechargeOrder" to "{}", "/coinsRecord/coinsRecord" to """[{"coins":"60","createdTime":"today","type":"RECHARGE","realRmb":"6"}]""")
        shows(wallet, "90"); shows(wallet, "6元")
        tap(wallet.window.decorView, "60")
        assertTrue(body("/coinsRecord/doUnifiedRechargeOrder").run { contains("\"coins\":\"60\"") && contains("WEIXIN") })
        // No payment completes under test, so the cancel toast is what the screen ends on.
        until("unpaid") { toast() == "支付取消" }
        tap(wallet.window.decorView, "账单")
        val bills = next(wallet, BillActivity::class.java)
        // The record's 60 coins and realRmb of 6 become 钱包充值 60金币 and ￥6.
        shows(bills, "钱包充值 60金币"); shows(bills, "￥6")
    }

    @Test
    fun aFailedWalletLoadShowsTheServersMessage() {
        // No paths are stubbed here, so the wallet request fails.
        start(WalletActivity::class.java)
        // The latest dialog must come to contain the text "none".
        until("message") { ShadowDialog.getLatestDialog()?.window?.decorView?.let { Launch.texts(it) }?.contains("none") == true }
    }
}
