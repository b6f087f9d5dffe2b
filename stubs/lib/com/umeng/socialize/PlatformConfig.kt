// Stands in for the Umeng share SDK (com.umeng.socialize.PlatformConfig): the app ids and keys of the share targets.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

object PlatformConfig {
    val configs = mutableMapOf<SHARE_MEDIA, Pair<String, String>>()

    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {
        configs[SHARE_MEDIA.WEIXIN] = appId to appSecret
    }

    @JvmStatic
    fun setQQZone(appId: String, appKey: String) {
        configs[SHARE_MEDIA.QZONE] = appId to appKey
    }
}
