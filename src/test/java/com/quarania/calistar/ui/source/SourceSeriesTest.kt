/*
 * Checks that SourceSeriesActivity keeps its series across recreation. After recreate(), tapping
 * "A4" on the new instance must start SourceListActivity with seriesId "2".
 */
package com.quarania.calistar.ui.source

import android.app.Activity
import android.content.Intent
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SourceSeriesTest : ScreenTest() {
    @Test
    fun seriesPagesOutliveARotationAndOpenTheirCars() {
        start(SourceSeriesActivity::class.java, "/car/seriesList" to """[{"data_series_type":"Import","data_series_list":[{"data_id":"2","data_name_cn":"A4"}]}]""",
            intent = Intent().putExtra("title", "Audi").putExtra("brandId", "1").putExtra("regionType", "1"))
        shows(screen.get() as Activity, "A4")
        screen.recreate()
        // The activity is fetched again after recreate() because the earlier instance has been
        // replaced.
        val series = screen.get() as Activity
        tap(series.window.decorView, "A4")
        assertEquals("2", started(series, SourceListActivity::class.java).getStringExtra("seriesId"))
    }
}
