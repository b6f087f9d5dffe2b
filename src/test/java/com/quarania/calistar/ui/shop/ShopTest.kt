/*
 * Drives the shop page. It shows the dealer and today's price range, and following raises the fans
 * count from 2 to 3 while posting id 5 with type 0. Tapping series A4 then opens
 * SourceListActivity, which asks /car/carList for that dealer and series.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.source.SourceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShopTest : ScreenTest() {
    @Test
    fun shopShowsItsPricesFollowsAndOpensItsCarsOfASeries() {
        val shop = launch(ShopActivity::class.java, "/shop/info" to """{"data_id":"5","data_dealer_name":"Star 4S","data_fans_count":"2","data_is_follow":"0"}""",
            "/shop/todayPrice" to """{"data_series_list":[{"data_id":"2","data_name":"A4","data_price_range":"30-40万"}],"data_source_region_list":[]}""",
            "/operation/addFollow" to "", "/car/carList" to """{"data_car_list":[]}""") { ShopActivity.start(it, "5") }
        shows(shop, "Star 4S"); shows(shop, "30-40万")
        tap(shop.window.decorView, "关注")
        shows(shop, "3")
        // The follow body must match exactly: the shop id as the string "5" and type as the number
        // 0, whereas SourceDetailTest expects type 3 when following a car.
        assertEquals("""{"ids":"5","type":0}""", body("/operation/addFollow"))
        tap(shop.window.decorView, "A4")
        shows(next(shop, SourceListActivity::class.java), "A4")
        assertTrue(sent("/car/carList").run { contains("dealerId=5") && contains("seriesId=2") })
    }
}
