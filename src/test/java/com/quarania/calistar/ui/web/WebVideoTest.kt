package com.quarania.calistar.ui.web

import com.quarania.calistar.R
import com.quarania.calistar.ui.mine.ScreenTest
import com.quarania.calistar.ui.video.SimplePlayActivity
import com.tencent.liteav.demo.play.onlyplay.OnlyPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import android.app.Activity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WebVideoTest : ScreenTest() {
    private val app by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun webPageLoadedUnderItsTitle() {
        SimpleWebActivity.start(app, "http://pages.test/a", "Rules")
        val a = start(SimpleWebActivity::class.java, intent = shadowOf(app).nextStartedActivity)
        shows(a, "Rules")
        val web = web(a.window.decorView)!!
        assertEquals("http://pages.test/a?isApp=1", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoPlayedAndBackLeavesFullScreenFirst() {
        SimplePlayActivity.start(app, "http://pages.test/v.mp4")
        val a = start(SimplePlayActivity::class.java, intent = shadowOf(app).nextStartedActivity)
        val player = a.findViewById<OnlyPlayerView>(R.id.playView)
        assertEquals(OnlyPlayerView.PLAYSTATE_PLAYING, player.playState)
        player.requestPlayMode(OnlyPlayerView.PLAYMODE_FULLSCREEN); a.onBackPressed()
        assertEquals(OnlyPlayerView.PLAYMODE_WINDOW, player.playMode); assertFalse(a.isFinishing)
    }
}
