/*
 * Covers the start-up screens. Choosing both recommended series follows them, and an empty
 * recommendation shows only its loading dialog. Links resolved through the manifest open the
 * moment player, and open the car detail only once logged in.
 */
package com.quarania.calistar.ui.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ui.circle.MomentPlayActivity
import com.quarania.calistar.ui.login.LoginActivity
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.source.SourceDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class StartScreensTest : ScreenTest() {
    @Test
    fun recommendedSeriesChosenAreFollowed() {
        val a = start(RecommendActivity::class.java, "/commons/getHomePageFollowSeries" to
            """[{"data_series_id":"s1","data_series_name":"One","data_brand_name":"B","data_image_url_app":""},{"data_series_id":"s2","data_series_name":"Two","data_brand_name":"B","data_image_url_app":""}]""", "/operation/addFollow" to "")
        shows(a, "Two")
        val rows = a.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks the select button in each of the two rows, after which the commit label must
        // count two.
        for (i in 0..1) rows.getChildAt(i).findViewById<View>(R.id.btn_select).performClick()
        shows(a, "选好了（2个）")
        a.findViewById<View>(R.id.btn_commit).performClick()
        val body = sent("/operation/addFollow")
        // Both ids are sent joined by a comma, and their order is not fixed, so either order
        // passes.
        assertTrue(body.contains("s1,s2") || body.contains("s2,s1"))
    }

    @Test
    fun anEmptyRecommendationIsNoError() {
        start(RecommendActivity::class.java, "/commons/getHomePageFollowSeries" to "")
        // With an empty reply, loading must still end: the wait holds until the latest dialog is
        // no longer showing.
        until("loaded") { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(1, ShadowDialog.getShownDialogs().size) // the loading one, with no error after it
    }

    /** Starts the screen the manifest picks for [link]. */
    private fun open(link: String, token: String = "t7"): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Asks the package manager which activity the manifest maps this VIEW link to, so the link
        // goes through the real intent filters.
        val name = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        // token is passed on to start; the default "t7" gives a logged-in run, while "" is used
        // below for a logged-out one.
        return start(Class.forName(name).asSubclass(Activity::class.java), intent = intent, token = token)
    }

    @Test
    fun videoMomentLinkOpensThePlayer() {
        // A moment link of type VIDEO must start MomentPlayActivity with the id from the query,
        // "m1".
        assertEquals("m1", started(open("calistar://moments?id=m1&type=VIDEO"), MomentPlayActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun carLinkOpensTheCarOnlyAfterLogin() {
        // With an empty token the car link must lead to LoginActivity; with the default token it
        // must reach SourceDetailActivity with car id "5".
        started(open("calistar://car?id=5", token = ""), LoginActivity::class.java)
        assertEquals("5", started(open("calistar://car?id=5"), SourceDetailActivity::class.java).getStringExtra(SourceDetailActivity.KEY_CAR_ID))
    }
}
