// Stand-in for the video model of Tencent's SuperPlayer demo (com.tencent.liteav.demo.play).
package com.tencent.liteav.demo.play

class SuperPlayerModel {
    var url: String? = null
}
