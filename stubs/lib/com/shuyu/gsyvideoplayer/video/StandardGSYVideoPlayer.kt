// Stand-in for GSYVideoPlayer's standard player view (com.shuyu.gsyvideoplayer); no player can be had here. It shows
// the cover and title it is given and keeps the play state it is told, with its top bar and layout_bottom bar; it
// decodes nothing.
package com.shuyu.gsyvideoplayer.video

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quarania.calistar.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils

open class StandardGSYVideoPlayer(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val titleTextView = TextView(context).apply { setTextColor(Color.WHITE) }
    val backButton = ImageView(context)
    val fullscreenButton = ImageView(context)
    val currentPlayer get() = this
    private var url = ""
    private var callBack: GSYSampleCallBack? = null
    // 0 idle, 1 playing, 2 paused
    private var state = 0

    init {
        setBackgroundColor(Color.BLACK)
        addView(LinearLayout(context).apply { addView(backButton); addView(titleTextView) }, LayoutParams(-1, -2))
        val bottom = LinearLayout(context).apply { id = R.id.layout_bottom; addView(fullscreenButton) }
        addView(bottom, LayoutParams(-1, -2).apply { addRule(ALIGN_PARENT_BOTTOM) })
    }

    internal fun setUp(url: String, title: String, thumb: View?, callBack: GSYSampleCallBack?) {
        this.url = url
        this.callBack = callBack
        titleTextView.text = title
        if (thumb != null) addView(thumb, 0, LayoutParams(-1, -1))
    }

    internal fun quitFullscreen() {
        callBack?.onQuitFullscreen(url)
    }

    fun startPlayLogic() {
        state = 1
    }

    fun onVideoPause() {
        if (state == 1) state = 2
    }

    /**
     * The seek flag is ignored here; GSYVideoPlayer seeks back to the saved position when it is
     * true.
     */
    fun onVideoResume(seek: Boolean) {
        if (state == 2) state = 1
    }

    fun release() {
        state = 0
    }

    /**
     * GSYVideoPlayer puts a new player over the window's content and returns that; this stub
     * returns this same view and leaves the layout unchanged.
     */
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean): StandardGSYVideoPlayer {
        GSYVideoManager.fullPlayer = this
        return this
    }

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration, orientationUtils: OrientationUtils?, hideActionBar: Boolean, hideStatusBar: Boolean) {
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) GSYVideoManager.backFromWindowFull(activity)
        else if (GSYVideoManager.fullPlayer == null) startWindowFullscreen(activity, hideActionBar, hideStatusBar)
    }
}
