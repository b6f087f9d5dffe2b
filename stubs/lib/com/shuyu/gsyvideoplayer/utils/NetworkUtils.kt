// Stand-in for GSYVideoPlayer's network helper (com.shuyu.gsyvideoplayer), asking the platform.
package com.shuyu.gsyvideoplayer.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    fun isWifiConnected(context: Context): Boolean {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
