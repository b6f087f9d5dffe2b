/*
 * Opens the port showcase with two ports and checks that each port's tab loads its own
 * introduction and dealers. The same introduction and dealer answers serve every port, so only the
 * request queries tell the tabs apart. A banner path answered with an empty body must leave an
 * empty banner.
 */
package com.quarania.calistar.ui.home

import androidx.viewpager.widget.ViewPager
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.youth.banner.Banner
import org.junit.Assert.assertTrue
import org.junit.Test

class ShowPortTest : ScreenTest() {
    @Test
    fun eachPortGetsATabWithItsIntroductionBrandsAndDealers() {
        val a = start(ShowPortActivity::class.java, "/homePage/port" to """{"data_banner":[],"data_port":[
                {"data_name":"天津港","data_port_id":"12","data_live_group_id":"","data_shop_category_id":""},
                {"data_name":"上海港","data_port_id":"13","data_live_group_id":"","data_shop_category_id":""}]}""",
            "/homePage/port/banner" to "",
            "/homePage/port/introduction" to """{"data_introduction":"北方最大口岸","data_cover_image_url":"",
                "data_brand_list":[{"data_brand_name":"丰田","data_image_url_app":"","data_series_id":"21","data_series_name":"普拉多"}]}""",
            "/homePage/port/dealer" to """[{"data_activity_company_image_url":"","data_dealer_id":"d1","data_dealer_name":"港口车行","data_first_letter":"G",
                "data_follow_count":"9","data_id":"1","data_image_url_app":"","data_name_cn":"","data_cover_image_url":""}]""")
        shows(a, "上海港"); shows(a, "北方最大口岸"); shows(a, "丰田普拉多")
        // The dealer's follow count of 9 is shown as 9粉丝.
        shows(a, "港口车行"); shows(a, "9粉丝")
        // each port's tab asks for that port
        assertTrue(sent.any { it.startsWith("/homePage/port/introduction?portId=12 ") })
        assertTrue(sent.any { it.startsWith("/homePage/port/dealer?") && "portId=12" in it })
        assertTrue(sent.any { it.startsWith("/homePage/port/introduction?portId=13 ") })
        // a banner answered with no content is an empty one
        until("empty banner") { (a.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter?.count == 0 }
    }
}
