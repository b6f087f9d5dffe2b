/*
 * Covers the search screen. Hot words from /commons/getKeywords are listed, and a keyword search
 * opens SearchResultActivity with the dealers from /operation/shopList. The search history keeps a
 * repeated keyword once until remove-all is confirmed.
 */
package com.quarania.calistar.ui.search

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.Launch
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SearchTest : ScreenTest() {
    /**
     * Launches SearchActivity with the given path replies; the history test passes none.
     */
    private fun search(vararg paths: Pair<String, String>) =
        launch(SearchActivity::class.java, *paths) { it.startActivity(Intent(it, SearchActivity::class.java)) }

    /**
     * Types the key and presses search, then idles the main looper so work posted by the click has
     * run before the next check.
     */
    private fun SearchActivity.enter(key: String) {
        findViewById<EditText>(R.id.etSearch).setText(key)
        findViewById<View>(R.id.btnSearch).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun hotWordsShowAndASearchListsDealers() {
        val search = search("/commons/getKeywords" to """["Audi"]""", "/operation/shopList" to
            """{"data_shop_list":[{"data_id":"5","data_dealer_name":"Star 4S","data_shop_type":"","data_deal_amount":"9","data_dealer_address":""}]}""")
        shows(search, "Audi")
        search.enter("BMW")
        shows(next(search, SearchResultActivity::class.java), "Star 4S")
        // The typed keyword must reach the shop list request as the keywords query parameter.
        assertTrue(sent("/operation/shopList").contains("keywords=BMW"))
    }

    @Test
    fun historyKeepsEachKeywordOnceUntilCleared() {
        val search = search()
        search.enter("BMW")
        Thread.sleep(600) // the button takes one click in 500 ms
        search.enter("BMW")
        search.findViewById<EditText>(R.id.etSearch).setText("")
        shows(search, "BMW")
        // Two searches for the same "BMW" must leave one history row, so the adapter count is 1
        // and not 2.
        assertEquals(1, search.findViewById<RecyclerView>(R.id.rvHistory).adapter!!.itemCount)
        search.findViewById<View>(R.id.btnRemoveAll).performClick()
        // Remove-all first opens a dialog, so the test waits for it to appear before confirming.
        until("dialog") { ShadowDialog.getLatestDialog() != null }
        confirm()
        until("history cleared") { Launch.texts(search.window.decorView).none { it.contains("BMW") } }
    }
}
