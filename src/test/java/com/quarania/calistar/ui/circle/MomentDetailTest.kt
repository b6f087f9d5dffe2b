/*
 * Opens an image moment detail screen before each test. One test checks that praise and collect
 * raise their counts by one and send the moment id. The other checks that tapping share changes
 * nothing and sends no share request.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

class MomentDetailTest : ScreenTest() {
    private lateinit var moment: ImageMomentDetailActivity
    private fun text(id: Int) = moment.findViewById<TextView>(id).text.toString()

    @Before
    fun open() {
        // Runs before each test, so each test starts from a fresh screen and an empty sent list.
        moment = start(ImageMomentDetailActivity::class.java, "/operation/addLikes" to "", "/collect/addCollect" to "", "/moments/share" to "",
            "/comments/list" to """{"data_comments_count":0,"data_comments_list":[]}""",
            "/moments/dynamicInfo" to """{"data_id":"m1","data_type":"IMAGE","data_title":"Hello","data_url":"http://i.test/a.jpg",
                "data_nickname":"Ann","data_user_id":"2","data_user_avatar":"","data_updated_time":"today","data_moments_name":"",
                "data_is_follow":"0","data_likes":"3","data_is_likes":"0","data_collect":"1","data_is_collect":"0","data_share":"0"}""",
            intent = Intent().putExtra("id", "m1"))
    }

    @Test
    fun praiseAndCollectSendTheMomentAndCountOneUp() {
        // 3 comes from data_likes; the collect count starts at 1 from data_collect.
        until("praises") { text(R.id.tv_praise) == "3" }
        moment.findViewById<View>(R.id.btn_praise).performClick()
        until("praise") { text(R.id.tv_praise) == "4" }
        moment.findViewById<View>(R.id.btn_collect).performClick()
        until("collect") { text(R.id.tv_collect) == "2" }
        // Both requests carry the moment id m1 with type 5.
        assertEquals("""{"ids":"m1","type":5}""", body("/operation/addLikes"))
        assertEquals("""{"ids":"m1","type":5}""", body("/collect/addCollect"))
    }

    @Test
    fun aShareNoAppTookIsNotCounted() {
        until("shares") { text(R.id.tv_share) == "0" }
        moment.findViewById<View>(R.id.btn_share).performClick()
        // A done check that is always true just idles the main looper once.
        until("idle") { true }
        assertEquals("0", text(R.id.tv_share))
        // /moments/share is served, so the missing request shows the screen never made one.
        assertFalse(sent.any { it.startsWith("/moments/share") })
    }
}
