/*
 * Checks that SimpleWebActivity shows its title and loads the given page with isApp=1 appended. It
 * also checks that SimplePlayActivity starts playing and, in full screen, uses the back press to
 * return to window mode without finishing.
 */
package com.quarania.calistar.ui.web

import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import com.quarania.calistar.ui.video.SimplePlayActivity
import com.tencent.liteav.demo.play.onlyplay.OnlyPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebVideoTest : ScreenTest() {
    @Test
    fun webPageLoadedUnderItsTitle() {
        val a = launch(SimpleWebActivity::class.java) { SimpleWebActivity.start(it, "http://pages.test/a", "Rules") }
        shows(a, "Rules")
        val web = web(a.window.decorView)!!
        // The loaded URL must be the given one plus "?isApp=1"; the given URL has no query of its
        // own here.
        assertEquals("http://pages.test/a?isApp=1", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun videoPlayedAndBackLeavesFullScreenFirst() {
        val a = launch(SimplePlayActivity::class.java) { SimplePlayActivity.start(it, "http://pages.test/v.mp4") }
        val player = a.findViewById<OnlyPlayerView>(R.id.playView)
        assertEquals(OnlyPlayerView.PLAYSTATE_PLAYING, player.playState)
        // Back is pressed while in full screen, so the player must drop to window mode and the
        // activity must stay open.
        player.requestPlayMode(OnlyPlayerView.PLAYMODE_FULLSCREEN); a.onBackPressed()
        assertEquals(OnlyPlayerView.PLAYMODE_WINDOW, player.playMode); assertFalse(a.isFinishing)
    }
}
