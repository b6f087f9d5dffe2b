/*
 * Opens the showroom for port 12 and checks its introduction, brands, dealers and banner link. The
 * port id comes from LocationHelper and must appear in both the introduction and brand requests. A
 * tap on a dealer opens its shop with the dealer's id, and the banner's outside link goes out
 * without the access token.
 */
package com.quarania.calistar.ui.home

import androidx.viewpager.widget.ViewPager
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.youth.banner.Banner
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.utils.LocationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ShowDealerTest : ScreenTest() {
    @Test
    fun theCurrentPortsShowroomShowsItsIntroductionBrandsAndDealers() {
        // Set before start, because the screen reads the current port when it loads.
        LocationHelper.currentPortId = "12"
        val a = start(ShowDealerActivity::class.java, "/homePage/wisdom" to """[{"data_id":"1","data_jump_url":"https://news.example.org/d"}]""",
            "/homePage/wisdom/introduction" to """{"data_introduction":"卖场简介","data_cover_image_url":"",
                "data_brand_list":[{"data_brand_name":"奔驰","data_image_url_app":"","data_series_id":"22","data_series_name":"G级"}]}""",
            "/homePage/wisdom/brand" to """[{"data_activity_company_image_url":"","data_dealer_id":"d2","data_dealer_name":"星空车行","data_first_letter":"X",
                "data_follow_count":"3","data_id":"2","data_image_url_app":"","data_name_cn":"","data_cover_image_url":""}]""")
        // The brand tile joins the brand name and series name, so 奔驰 and G级 appear as 奔驰G级.
        shows(a, "卖场简介"); shows(a, "奔驰G级")
        tap(a.window.decorView, "星空车行")
        // The shop opens with the dealer id d2 and not the row's data_id of 2.
        assertEquals("d2", started(a, ShopActivity::class.java).getStringExtra("id"))
        assertTrue(sent("/homePage/wisdom/introduction").contains("portId=12"))
        assertTrue(sent("/homePage/wisdom/brand").contains("portId=12"))
        // a banner's link to another host goes without the access token
        val pager = a.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        until("banner page") { pager.childCount == 1 }
        pager.getChildAt(0).performClick()
        // The outside link gets isApp=1 twice and no access token.
        assertEquals("https://news.example.org/d?isApp=1&isApp=1", started(a, SimpleWebActivity::class.java).getStringExtra(SimpleWebActivity.EXTRA_URL))
    }
}
