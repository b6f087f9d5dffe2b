/*
 * Opens the article detail screen for id a1 with served info and comments. It waits for the praise
 * and comment counts, checks the web view was loaded with the article HTML, then taps praise and
 * collect. It expects each count to rise by one and both requests to send the same id-and-type
 * body.
 */
package com.quarania.calistar.ui.article

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ArticleDetailTest : ScreenTest() {
    @Test
    fun thePageShowsTheArticleAndPraiseAndCollectSendIt() {
        // The empty answers for addLikes and addCollect come back as a bare 204.
        val screen = start(ArticleDetailActivity::class.java, "/operation/addLikes" to "", "/collect/addCollect" to "",
            "/comments/list" to """{"data_comments_count":2,"data_comments_list":[]}""",
            "/operation/articleInfo" to """{"data_id":"a1","data_title":"New car","data_content":"<p>Fast</p>","data_article_type":"News",
                "data_view_count":"9","data_created_time":"today","data_likes":"7","data_is_likes":"0","data_collect_count":"0",
                "data_is_collect":"0","data_share":"1","data_info_url":"http://a.test/1","data_cover_image_url":""}""",
            intent = Intent().putExtra("id", "a1").putExtra("title", "New car"))
        val text = { id: Int -> screen.findViewById<TextView>(id).text.toString() }
        // 7 comes from data_likes in articleInfo, and 2 from data_comments_count in comments/list.
        until("counts") { text(R.id.tv_praise) == "7" && text(R.id.tv_comment_num) == "2" }
        // The content is checked through the HTML last passed to loadDataWithBaseURL, not the info
        // URL.
        assertTrue(shadowOf(screen.findViewById<WebView>(R.id.webContent)).lastLoadDataWithBaseURL.data.contains("<p>Fast</p>"))
        screen.findViewById<View>(R.id.btn_praise).performClick()
        until("praise") { text(R.id.tv_praise) == "8" }
        screen.findViewById<View>(R.id.btn_collect).performClick()
        until("collect") { text(R.id.tv_collect) == "1" }
        // body waits for the last addLikes request that has a body.
        assertEquals("""{"ids":"a1","type":4}""", body("/operation/addLikes"))
        assertEquals("""{"ids":"a1","type":4}""", body("/collect/addCollect"))
    }
}
