// Stand-in for GSYVideoPlayer's option builder (com.shuyu.gsyvideoplayer): it hands url, title, cover and callback to the
// player; the touch, rotation, animation and cache options have nothing to act on in the stand-in player.
package com.shuyu.gsyvideoplayer.builder

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class GSYVideoOptionBuilder {
    private var thumbImageView: View? = null
    private var videoTitle = ""
    private var url = ""
    private var callBack: GSYSampleCallBack? = null

    fun setThumbImageView(view: View) = apply { thumbImageView = view }
    fun setIsTouchWiget(enable: Boolean) = this
    fun setRotateViewAuto(enable: Boolean) = this
    fun setLockLand(enable: Boolean) = this
    fun setAutoFullWithSize(enable: Boolean) = this
    fun setShowFullAnimation(enable: Boolean) = this
    fun setNeedLockFull(enable: Boolean) = this
    fun setCacheWithPlay(enable: Boolean) = this
    fun setVideoTitle(title: String) = apply { videoTitle = title }
    fun setUrl(url: String) = apply { this.url = url }
    fun setVideoAllCallBack(callBack: GSYSampleCallBack) = apply { this.callBack = callBack }
    fun build(player: StandardGSYVideoPlayer) = player.setUp(url, videoTitle, thumbImageView, callBack)
}
