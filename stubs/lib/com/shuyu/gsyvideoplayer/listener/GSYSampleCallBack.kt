// Stand-in for GSYVideoPlayer's empty video callback (com.shuyu.gsyvideoplayer).
package com.shuyu.gsyvideoplayer.listener

open class GSYSampleCallBack {
    open fun onPrepared(url: String, vararg objects: Any?) {
    }

    open fun onQuitFullscreen(url: String, vararg objects: Any?) {
    }
}
