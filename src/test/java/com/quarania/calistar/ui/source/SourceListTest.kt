/*
 * Checks SourceListActivity for series A4. It lists the car from /car/carList, and the request
 * must carry the brand, series and port ids given to start. Choosing region EU from the region
 * popup then adds sourceRegion=EU while keeping seriesId=2.
 */
package com.quarania.calistar.ui.source

import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SourceListTest : ScreenTest() {
    @Test
    fun seriesListShowsItsCarsAndARegionNarrowsTheRequest() {
        val screen = launch(SourceListActivity::class.java, "/car/carList" to """{"data_car_list":[{"data_id":"7","data_brand_name":"Audi",
            "data_series_name":"A4","data_model_name":"40T","data_price":"30","data_price_prefix":"¥","data_price_postfix":"万"}],
            "data_source_region_list":["US","EU"]}""") { SourceListActivity.start(it, 3, "A4", null, "1", "2", null, "9") }
        shows(screen, "Audi A4 40T")
        assertTrue(sent("/car/carList").run { contains("brandId=1") && contains("seriesId=2") && contains("portId=9") })
        // Drops the first request so the next check sees only the one made by the region choice.
        sent.clear()
        tap(screen.window.decorView, "车源地区")
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "EU")
        shows(screen, "EU ×")
        assertTrue(sent("/car/carList").run { contains("sourceRegion=EU") && contains("seriesId=2") })
    }
}
