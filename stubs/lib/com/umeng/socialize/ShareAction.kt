// Stands in for the Umeng share SDK (com.umeng.socialize.ShareAction): no share target app is installed here, so
// share() (to the set platform) and open() (to the first of the display list) report that through onError.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

class ShareAction(activity: Activity) {
    private var media: Any? = null
    private var displayList: List<SHARE_MEDIA> = emptyList()
    private var platform: SHARE_MEDIA? = null
    private var callback: UMShareListener? = null

    fun withMedia(web: UMWeb) = apply { media = web }

    fun withMedia(image: UMImage) = apply { media = image }

    fun withText(text: String) = apply { media = text }

    fun setDisplayList(vararg list: SHARE_MEDIA) = apply { displayList = list.toList() }

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }

    fun setCallback(listener: UMShareListener) = apply { callback = listener }

    fun open() = notInstalled(displayList.firstOrNull())

    fun share() = notInstalled(platform)

    private fun notInstalled(target: SHARE_MEDIA?) {
        if (target != null) callback?.onError(target, IllegalStateException("$target is not installed"))
    }
}
