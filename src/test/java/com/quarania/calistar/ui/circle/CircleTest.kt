/*
 * Screen tests for the circle feature. The first switches MainActivity to the circle tab and walks
 * the square, followed and topic lists. The second picks a topic for a new post and hands the
 * result back by hand. The third shows the error message of a 404. The fourth expects a refused
 * brand follow to be undone.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CircleTest : ScreenTest() {
    /**
     * The topic list shared by the tab test and the picker tests.
     */
    private val topics = "/moments/topicList" to """{"data_topic_list":[{"data_content":"","data_cover_image_url":"","data_id":"t3",
        "data_introduction":"说说你的车","data_name":"看车","data_push_count":"4","data_view_count":"50"}]}"""
    /**
     * Builds a one-item dynamic list; the odd comment count 88888 makes the item easy to find on
     * screen.
     */
    private fun moment(title: String, type: String) = """{"data_dynamic_list":[{"data_id":"m1","data_likes":"5","data_nickname":"Ann","data_title":"$title",
        "data_url":"","data_user_avatar":"","data_cover_image_url":"","data_type":"$type","data_user_id":"2","data_topic_list":[],
        "data_share":"1","data_is_likes":"0","data_comment":"88888"}]}"""

    @Test
    fun circleTabShowsSquareFollowedVideosAndTopics() {
        val a = start(MainActivity::class.java, "/moments/square" to moment("广场新帖", "VIDEO"), topics,
            "/moments/momentsDynamicList" to moment("关注的视频", "VIDEO"))
        a.findViewById<View>(R.id.tab_circle).performClick()
        shows(a, "广场新帖"); shows(a, "88888") // the square's list, the video grid shows no comment count
        // No wait is needed here: the shows calls above already waited for the square's answer.
        assertTrue(sent.any { it.startsWith("/moments/square?") && "type=0" in it })
        until("videos asked") { sent.any { it.startsWith("/moments/square?") && "type=1" in it } }
        tap(a.window.decorView, "关注"); shows(a, "关注的视频")
        // The line is built from data_push_count 4 and data_view_count 50.
        tap(a.window.decorView, "话题"); shows(a, "看车"); shows(a, "4人参与话题讨论 50阅读")
    }

    @Test
    fun aTopicPickedForAPostReturnsToIt() {
        val post = start(PostMomentActivity::class.java, topics, intent = Intent().putExtra("type", 0))
        post.findViewById<View>(R.id.tv_topic).performClick()
        // peek only waits; the next line takes the request.
        until("topic picker") { shadowOf(post).peekNextStartedActivityForResult() != null }
        val picking = shadowOf(post).nextStartedActivityForResult
        val picker = start(MomentTopicActivity::class.java, topics, intent = picking.intent)
        tap(picker.window.decorView, "看车")
        // The picker is built on its own, so the test hands its result code and intent to the post
        // screen.
        shadowOf(post).receiveResult(picking.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shows(post, "看车")
    }

    @Test
    fun hotGroupsThatFailToLoadSayWhy() {
        val a = start(MomentGroupActivity::class.java, "/moments/brandList" to """{"data_brand_list":[]}""",
            "/moments/followMomentsList" to """{"data_moments_list":[]}""", "/moments/recommendMomentsList" to """{"data_moments_list":[]}""")
        // "none" is the message of the ErrorBody that ScreenTest answers with a 404 for any path
        // not served.
        tap(a.window.decorView, "热门"); shows(a, "none")
    }

    @Test
    fun aBrandFollowTheServerRefusesIsUndone() {
        val a = start(MomentBrandActivity::class.java, "/moments/info" to """{"data_follow_count":"3","data_introduction":"","data_is_follow":"0",
            "data_moments_dynamic_count":"1","data_moments_id":"b1","data_moments_name":"Brand"}""", intent = Intent().putExtra("id", "b1"))
        shows(a, "3人关注")
        val follow = a.findViewById<CheckBox>(R.id.btn_follow).apply { performClick() }
        // addFollow is not served, so it gets a 404.
        sent("/operation/addFollow")
        // Waits for the checkbox to go back to unchecked with its "关注" text.
        until("follow undone") { !follow.isChecked && follow.text == "关注" }
    }
}
