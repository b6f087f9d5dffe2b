// Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer); it knows which player is in window fullscreen.
package com.shuyu.gsyvideoplayer

import android.content.Context
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

object GSYVideoManager {
    internal var fullPlayer: StandardGSYVideoPlayer? = null

    fun backFromWindowFull(context: Context): Boolean {
        val player = fullPlayer ?: return false
        fullPlayer = null
        player.quitFullscreen()
        return true
    }
}
