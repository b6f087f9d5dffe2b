package com.quarania.calistar.ui.brand

import com.quarania.calistar.ui.ScreenTest
import com.quarania.calistar.ui.Serve
import com.quarania.calistar.ui.Serve.next
import com.quarania.calistar.ui.Serve.shows
import com.quarania.calistar.ui.Serve.tap
import com.quarania.calistar.ui.source.SourceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SelectBrandTest : ScreenTest() {
    @Test
    fun brandThenSeriesPickedForTheSourceListNarrowIt() {
        Serve.json("car/carList" to """{"data_car_list":[]}""",
            "car/brandList" to """[{"data_id":"1","data_name_cn":"Audi","data_image_url":"","data_first_letter":"A"}]""",
            "car/seriesList" to """[{"data_series_type":"Import","data_series_list":[{"data_id":"2","data_name_cn":"A4"}]}]""")
        val list = Serve.launch<SourceListActivity> { SourceListActivity.start(it, 0, "car", "car") }
        list.window.decorView.tap("品牌")
        val pick = list.next<SelectBrandActivity>()
        assertTrue(pick.shows("Audi"))
        pick.window.decorView.tap("Audi")
        assertTrue(pick.shows("A4"))
        pick.window.decorView.tap("A4")
        assertTrue(list.shows("A4 ×") && pick.isFinishing)
        assertEquals("2", Serve.sent()["car/carList"]?.requestUrl?.queryParameter("seriesId"))
    }
}
