/*
 * Plays one video from a URL in a player view and ties the player's pause, resume and reset to the
 * activity lifecycle. Back leaves full screen before it closes the screen, and the player
 * callbacks do nothing.
 */
package com.quarania.calistar.ui.video

import android.content.Context
import android.view.View
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.onlyplay.OnlyPlayerView
import kotlinx.android.synthetic.main.activity_simple_play.*
import org.jetbrains.anko.startActivity

class SimplePlayActivity : BaseActivity(), OnlyPlayerView.OnSuperPlayerViewCallback {
    override fun initView() {
        playView.setPlayerViewCallback(this)
        // Despite its key, the "id" extra holds the video URL, as start writes it; with a null or
        // empty URL nothing plays.
        val url = intent.getStringExtra("id")
        if (!url.isNullOrEmpty()) {
            val model = SuperPlayerModel()
            model.url = url
            playView.playWithModel(model)
        }
    }

    override fun onStartFullScreenPlay() {

    }

    override fun onStopFullScreenPlay() {

    }

    override fun onClickFloatCloseBtn() {

    }

    override fun onClickSmallReturnBtn() {

    }

    override fun onStartFloatWindowPlay() {

    }

    override fun onBackPressed() {
        // Leave full screen (mode 2) back to window mode (1) instead of closing
        if (playView.getPlayMode() == 2) {
            playView.requestPlayMode(1)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The player pauses before the activity's own pause handling runs.
     */
    override fun onPause() {
        playView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the player reports state 1; in any other state it is left alone.
        if (playView.playState == 1) {
            playView.onResume()
        }
    }

    /**
     * The player is reset after the base class has done its own release.
     */
    override fun onRelease() {
        super.onRelease()
        playView.resetPlayer()
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_play
    }

    override fun initData() {

    }

    companion object {
        /**
         * Puts the URL under the "id" key that initView reads.
         */
        fun start(context: Context, url: String) {
            context.startActivity<SimplePlayActivity>("id" to url)
        }
    }
}
