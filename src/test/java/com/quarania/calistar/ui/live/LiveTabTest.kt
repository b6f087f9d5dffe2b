package com.quarania.calistar.ui.live

import android.view.View
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveTabTest : ScreenTest() {
    @Test
    fun liveTabShowsTheGroupsAndMoreListsTheGroupsLives() {
        val main = start(MainActivity::class.java, "/live/banner" to "[]", "/live/list" to "[$LIVE]",
            "/live/homePage" to """{"city":"","portId":"p1","localDealerCount":"4","viewCount":"9","navbar":[{"id":"2","nameCn":"新车","liveGroupType":"","isLiveGroup":1,"isSecondLevel":0,"shopCategoryList":[]}]}""",
            "/live/homePageRecommend" to """[{"data_list":[$LIVE],"data_tage":"SUV","dealerCount":"3","liveGroupCount":"2"}]""")
        main.findViewById<View>(R.id.tab_live).performClick()
        shows(main, "3个商家 2场直播"); shows(main, "本地商家总计: 4家")
        assertTrue(sent("/live/homePageRecommend").contains("shopCategoryId=2"))
        tap(main.window.decorView, "更多")
        val list = next(main, LiveListActivity::class.java)
        shows(list, "Spring sale")
        assertTrue(sent("/live/list").run { contains("tag=SUV") && contains("shopCategoryId=2") })
    }

    @Test
    fun noticeShowsTheAdvanceImage() {
        start(LiveNoticeActivity::class.java, "/live/advance" to """{"data_advance_image_url":"${System.getProperty("calistar.baseUrl")}n.png"}""", "/n.png" to "")
        sent("/n.png")
    }

    companion object {
        const val LIVE = """{"chatRoomId":"c1","coverImageUrl":"","createdTime":0,"dealerId":"d1","dealerName":"Star Motors","id":"r1","itemId":"","itemTitle":"Spring sale","itemType":"LIVE","itemValue":"rtmp://v","liveGroupId":"","portId":"","shopCategoryId":"","sortIndex":0,"tag":"","updatedTime":0,"userAvatar":"","viewCount":"5"}"""
    }
}
