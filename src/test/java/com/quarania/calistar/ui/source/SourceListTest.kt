package com.quarania.calistar.ui.source

import com.quarania.calistar.ui.ScreenTest
import com.quarania.calistar.ui.Serve
import com.quarania.calistar.ui.Serve.shows
import com.quarania.calistar.ui.Serve.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SourceListTest : ScreenTest() {
    @Test
    fun seriesListShowsItsCarsAndARegionNarrowsTheRequest() {
        Serve.json("car/carList" to """{"data_car_list":[{"data_id":"7","data_brand_name":"Audi","data_series_name":"A4","data_model_name":"40T",
            "data_price":"30","data_price_prefix":"¥","data_price_postfix":"万"}],"data_source_region_list":["US","EU"]}""")
        val screen = Serve.launch<SourceListActivity> { SourceListActivity.start(it, 3, "A4", null, "1", "2", null, "9") }
        assertTrue(screen.shows("Audi A4 40T"))
        var url = Serve.sent()["car/carList"]!!.requestUrl
        assertEquals(listOf("1", "2", "9"), listOf("brandId", "seriesId", "portId").map { url.queryParameter(it) })
        screen.window.decorView.tap("车源地区")
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.tap("EU")
        assertTrue(screen.shows("EU ×"))
        url = Serve.sent()["car/carList"]!!.requestUrl
        assertEquals(listOf("EU", "2"), listOf("sourceRegion", "seriesId").map { url.queryParameter(it) })
    }
}
