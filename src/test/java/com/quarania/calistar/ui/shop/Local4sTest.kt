/*
 * Checks the local 4S screen. It shows the shop count from /homePage/4s, each brand with its
 * dealer count, and the shops of the first brand. That brand's id 4 must be sent to the shop list
 * request as liveGroupId.
 */
package com.quarania.calistar.ui.shop

import android.content.Intent
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertTrue
import org.junit.Test

class Local4sTest : ScreenTest() {
    @Test
    fun brandsCountAndShopsOfTheFirstBrandAreShown() {
        val screen = launch(Local4sActivity::class.java,
            "/homePage/4s/liveGroup" to """[{"data_id":"4","data_name_cn":"Audi","data_dealer_count":2,"data_first_letter":"A","data_image_url_app":""}]""",
            "/homePage/4s" to """{"data_banner":[],"data_shop_count":"3"}""",
            "/homePage/4s/shopList" to """[{"data_id":"5","data_dealer_name":"Star 4S","data_shop_type":"","data_deal_amount":"9","data_dealer_address":""}]""") {
            it.startActivity(Intent(it, Local4sActivity::class.java))
        }
        // "Audi(2家)" joins data_name_cn with data_dealer_count, which this reply gives as a number
        // rather than a string.
        shows(screen, "本地商家总计：3家"); shows(screen, "Audi(2家)"); shows(screen, "Star 4S")
        assertTrue(sent("/homePage/4s/shopList").contains("liveGroupId=4"))
    }
}
