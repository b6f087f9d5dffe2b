/*
 * Runs the home feed, pull to refresh and the city-switch offer on the main screen against stubbed
 * paths. Each test sets LocationHelper's city to 天津市 and clears its port id, so the port must come
 * from /commons/getPortId, whose 12 must then appear in the /homePage request. The banner checks
 * show that only a link to the app's own base URL gets the access token, while an outside link
 * gets isApp alone. The last test starts with no stubs, so loads fail and a retry is offered.
 */
package com.quarania.calistar.ui.home

import android.content.ContextWrapper
import android.os.Looper.getMainLooper
import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quarania.calistar.Launch
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.quarania.calistar.utils.LocationHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class HomeFeedTest : ScreenTest() {
    /**
     * The second banner link is built from the calistar.baseUrl system property, so it points at
     * the app's own host; the first points elsewhere.
     */
    private val home = arrayOf("/commons/getPortId" to """{"city":"天津市","portId":"12","portagentName":"天津港"}""",
        "/homePage" to """{"data_banner":[{"data_id":"1","data_jump_url":"https://news.example.org/a"},
            {"data_id":"2","data_jump_url":"${System.getProperty("calistar.baseUrl")}h5/a"}],"data_live_list":[],"data_dynamic_list":[],
            "data_series_list":[{"data_brand_name":"丰田","data_image_url_app":"","data_series_id":"21","data_series_name":"普拉多"}]}""",
        "/index/square" to """{"data_dynamic_list":[{"data_id":"101","data_likes":"5","data_nickname":"星空车友","data_title":"新到一批普拉多",
            "data_url":"","data_user_avatar":"","data_cover_image_url":"","data_type":"IMAGE","data_user_id":"1","data_topic_list":[],
            "data_share":"1","data_is_likes":"0","data_comment":"2"}]}""")

    @Test
    fun homeTabShowsThePortsBannerBrandsAndMoments() {
        LocationHelper.currentCity = "天津市"; LocationHelper.currentPortId = ""
        val a = start(MainActivity::class.java, *home)
        shows(a, "畅游星空·天津港"); shows(a, "丰田普拉多")
        val list = a.findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting on the adapter's data makes sure the moments have arrived before the list is
        // scrolled to show them.
        until("moments") { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        list.scrollToPosition(1) // the moments below the header
        shows(a, "新到一批普拉多"); shows(a, "星空车友")
        // The port id 12 comes only from the getPortId answer, because the current port id was
        // cleared first.
        assertTrue(sent("/homePage").contains("portId=12"))
        val pager = a.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        // There are two banner entries, so the pager's adapter should hold exactly two pages.
        assertEquals(2, pager.adapter!!.count)
        // the access token goes with a banner's link to the app's own host only
        until("banner pages") { pager.childCount == 2 }
        pager.getChildAt(0).performClick()
        // The outside link expects isApp=1 twice and no accessToken.
        assertEquals("https://news.example.org/a?isApp=1&isApp=1", started(a, SimpleWebActivity::class.java).getStringExtra(SimpleWebActivity.EXTRA_URL))
        pager.getChildAt(1).performClick()
        // The own-host link carries accessToken=t7 before isApp=1.
        assertTrue(started(a, SimpleWebActivity::class.java).getStringExtra(SimpleWebActivity.EXTRA_URL)!!.contains("h5/a?accessToken=t7&isApp=1"))
    }

    @Test
    fun aFailedPullToRefreshEnds() {
        LocationHelper.currentCity = "天津市"; LocationHelper.currentPortId = ""
        val a = start(MainActivity::class.java, *home)
        shows(a, "丰田普拉多")
        serve() // the server fails from now on
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoRefresh()
        // Each poll moves the main looper 100 ms forward, so delayed refresh and error work can
        // run while the test waits.
        until("error") { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); !refresh.isShown }
        // A failed refresh must still end, otherwise the layout would stay in its refreshing
        // state.
        until("refresh ended") { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); !refresh.isRefreshing }
    }

    @Test
    fun aRetriedLoadOffersACitySwitchOnce() {
        LocationHelper.currentCity = "天津市"; LocationHelper.currentPortId = ""
        val a = start(MainActivity::class.java)
        tap(a.window.decorView, "重试")
        // A fix in 上海市, which differs from the current 天津市, should bring up the offer to switch
        // cities.
        LocationHelper.onLocationChanged(AMapLocation("").apply { errorCode = 0; city = "上海市" })
        // Only dialogs that belong to this activity, are showing and contain the prompt are
        // counted, so dialogs from elsewhere do not inflate the number.
        val offers = { ShadowDialog.getShownDialogs().count { (it.context as ContextWrapper).baseContext === a && it.isShowing && "定位显示您在上海市, 请选择" in Launch.texts(it.window!!.decorView) } }
        until("switch offered") { offers() > 0 }
        // Exactly one offer is expected, even though the retry tap ran the load again.
        assertEquals(1, offers())
        LocationHelper.onLocationChanged(null)
    }
}
