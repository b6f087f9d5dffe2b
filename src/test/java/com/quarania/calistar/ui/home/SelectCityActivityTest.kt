/*
 * Opens the city picker on a stubbed city list and checks its letter grouping, a tap that returns
 * a city, and the side index bar. The list holds twelve T cities plus one B, two S and one D city,
 * so rows are grouped under the headers B, D, S and T. The text helper reads either a city name or
 * a header title from a visible row.
 */
package com.quarania.calistar.ui.home

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.utils.SideIndexBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SelectCityActivityTest : ScreenTest() {
    private lateinit var city: SelectCityActivity
    private val list get() = city.findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Every fixture city is in service, and its port id doubles as its id.
     */
    private fun city(name: String, port: String, letter: String) =
        """{"id":"$port","name":"$name","portId":"$port","firstLetter":"$letter","cityStatus":"IN_SERVICE","cityStatusDescription":"已开通"}"""
    /**
     * A row has either a city name view or a header title view, so whichever one is found gives
     * that row's text.
     */
    private fun text(row: Int) = list.getChildAt(row).findViewById<TextView>(R.id.tv_name)?.text
        ?: list.getChildAt(row).findViewById<TextView>(R.id.tv_header_title)?.text

    @Before
    fun open() {
        city = start(SelectCityActivity::class.java, "/commons/city" to "[" + ((1..12).map { city("天津$it", "t$it", "T") } + city("北京市", "b1", "B") +
            city("上海市", "s1", "S") + city("沈阳市", "s2", "S") + city("大连市", "d1", "D")).joinToString(",") + "]")
        // More than five children must be laid out, so rows 1 to 5 exist for the first test.
        until("cities") { list.childCount > 5 }
    }

    @Test
    fun citiesAreListedUnderTheirLettersAndATapReturnsTheCity() {
        // Row 0 is left out; the next rows are the B header, 北京市, the D header, 大连市, then the S
        // header.
        assertEquals(listOf("B", "北京市", "D", "大连市", "S"), (1..5).map { text(it).toString() })
        // Child 2 is 北京市, so the result should carry that name and its port id b1.
        list.getChildAt(2).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(city).resultCode)
        assertEquals("北京市", shadowOf(city).resultIntent.getStringExtra("cityName"))
        assertEquals("b1", shadowOf(city).resultIntent.getStringExtra("portId"))
    }

    @Test
    fun touchingALetterScrollsItsCitiesToTheTop() {
        val bar = city.findViewById<SideIndexBar>(R.id.sideBar)
        // letters B, D, S, T: the third quarter of the bar is S
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, bar.height * 0.6f, 0))
        // The looper is moved forward so the list can scroll before the rows are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("S", city.findViewById<TextView>(R.id.tv_index).text)
        // After the jump the S header is the top row, followed by its two cities, then the T
        // header.
        assertEquals(listOf("S", "上海市", "沈阳市", "T"), (0..3).map { text(it).toString() })
    }
}
