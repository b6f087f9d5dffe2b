/*
 * Opens the live tab and the live notice against stubbed paths. The tab's navbar gives a group
 * with id 2, which must come back as shopCategoryId in the recommend and list requests, and the
 * recommend tag SUV becomes the list's tag. LIVE is one live item in JSON, shared by this test and
 * LivePlayTest.
 */
package com.quarania.calistar.ui.live

import android.view.View
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import androidx.viewpager.widget.ViewPager
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveTabTest : ScreenTest() {
    @Test
    fun liveTabShowsTheGroupsAndMoreListsTheGroupsLives() {
        val main = start(MainActivity::class.java, "/live/banner" to """[{"data_image_url":"","data_jump_url":"https://news.example.org/l","data_name":"n"}]""", "/live/list" to "[$LIVE]",
            "/live/homePage" to """{"city":"","portId":"p1","localDealerCount":"4","viewCount":"9","navbar":[{"id":"2","nameCn":"新车","liveGroupType":"","isLiveGroup":1,"isSecondLevel":0,"shopCategoryList":[]}]}""",
            "/live/homePageRecommend" to """[{"data_list":[$LIVE],"data_tage":"SUV","dealerCount":"3","liveGroupCount":"2"}]""")
        main.findViewById<View>(R.id.tab_live).performClick()
        // The counts come from the recommend entry, 3 dealers and 2 lives, and from
        // localDealerCount 4 on the home page.
        shows(main, "3个商家 2场直播"); shows(main, "本地商家总计: 4家")
        assertTrue(sent("/live/homePageRecommend").contains("shopCategoryId=2"))
        // a banner's link to another host goes without the access token
        val pager = main.supportFragmentManager.fragments.first { it.isVisible }.requireView().findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        until("banner page") { pager.childCount == 1 }
        pager.getChildAt(0).performClick()
        assertEquals("https://news.example.org/l?isApp=1&isApp=1", started(main, SimpleWebActivity::class.java).getStringExtra(SimpleWebActivity.EXTRA_URL))
        tap(main.window.decorView, "更多")
        val list = next(main, LiveListActivity::class.java)
        shows(list, "Spring sale")
        // The list opened from 更多 must keep the group's tag and its category.
        assertTrue(sent("/live/list").run { contains("tag=SUV") && contains("shopCategoryId=2") })
    }

    @Test
    fun noticeShowsTheAdvanceImage() {
        // The advance image URL is on the test base URL, so loading it reaches the "/n.png" stub.
        start(LiveNoticeActivity::class.java, "/live/advance" to """{"data_advance_image_url":"${System.getProperty("calistar.baseUrl")}n.png"}""", "/n.png" to "")
        // The test passes only if the image was requested.
        sent("/n.png")
    }

    companion object {
        const val LIVE = """{"chatRoomId":"c1","coverImageUrl":"","createdTime":0,"dealerId":"d1","dealerName":"Star Motors","id":"r1","itemId":"","itemTitle":"Spring sale","itemType":"LIVE","itemValue":"rtmp://v","liveGroupId":"","portId":"","shopCategoryId":"","sortIndex":0,"tag":"","updatedTime":0,"userAvatar":"","viewCount":"5"}"""
    }
}
