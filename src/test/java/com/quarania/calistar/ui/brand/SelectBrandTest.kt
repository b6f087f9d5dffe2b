/*
 * Opens the source list from its own start call, picks a brand and then a series in
 * SelectBrandActivity, and checks that the list shows the series, the picker finishes, and the
 * cars are asked for again with that series.
 */
package com.quarania.calistar.ui.brand

import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.source.SourceListActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class SelectBrandTest : ScreenTest() {
    @Test
    fun brandThenSeriesPickedForTheSourceListNarrowIt() {
        val list = launch(SourceListActivity::class.java, "/car/carList" to """{"data_car_list":[]}""",
            "/car/brandList" to """[{"data_id":"1","data_name_cn":"Audi","data_image_url":"","data_first_letter":"A"}]""",
            "/car/seriesList" to """[{"data_series_type":"Import","data_series_list":[{"data_id":"2","data_name_cn":"A4"}]}]""") {
            // launch runs this from a bare activity and builds the SourceListActivity it starts.
            SourceListActivity.start(it, 0, "car", "car")
        }
        tap(list.window.decorView, "品牌")
        val pick = next(list, SelectBrandActivity::class.java)
        tap(pick.window.decorView, "Audi")
        tap(pick.window.decorView, "A4")
        shows(list, "A4 ×")
        assertTrue(pick.isFinishing)
        // seriesId=2 is the data_id of the served A4 series.
        until("the series' cars asked for") { sent.any { it.startsWith("/car/carList") && it.contains("seriesId=2") } }
    }
}
