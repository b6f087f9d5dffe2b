package com.quarania.calistar.ui.home

import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.utils.LocationHelper
import com.youth.banner.Banner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeFeedTest : ScreenTest() {
    @Test
    fun homeTabShowsThePortsBannerBrandsAndMoments() {
        LocationHelper.currentCity = "天津市"; LocationHelper.currentPortId = ""
        val a = start(MainActivity::class.java, "/commons/getPortId" to """{"city":"天津市","portId":"12","portagentName":"天津港"}""",
            "/homePage" to """{"data_banner":[{"data_id":"1"},{"data_id":"2"}],"data_live_list":[],"data_dynamic_list":[],
                "data_series_list":[{"data_brand_name":"丰田","data_image_url_app":"","data_series_id":"21","data_series_name":"普拉多"}]}""",
            "/index/square" to """{"data_dynamic_list":[{"data_id":"101","data_likes":"5","data_nickname":"星空车友","data_title":"新到一批普拉多",
                "data_url":"","data_user_avatar":"","data_cover_image_url":"","data_type":"IMAGE","data_user_id":"1","data_topic_list":[],
                "data_share":"1","data_is_likes":"0","data_comment":"2"}]}""")
        shows(a, "畅游星空·天津港"); shows(a, "丰田普拉多")
        a.findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(1) // the moments below the header
        shows(a, "新到一批普拉多"); shows(a, "星空车友")
        assertTrue(sent("/homePage").contains("portId=12"))
        assertEquals(2, (a.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter!!.count)
    }
}
