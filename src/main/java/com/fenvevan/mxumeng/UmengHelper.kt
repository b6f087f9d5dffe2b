/*
 * Wraps the Umeng SDK. The initConfig overloads set up analytics and the Weixin and QQ keys, and
 * the share methods build a ShareAction whose SHARE_MEDIA callbacks are turned into
 * MxSharePlatform values for an MxShareListener. shareDefaultIcon is set only by the
 * seven-argument initConfig and is read by shareUrl. shareUrl opens a chooser over a list of
 * platforms, while shareText and shareImage share straight to one platform. shareResult passes the
 * hosting activity's result on to UMShareAPI.
 */
package com.fenvevan.mxumeng

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * A singleton object, so shareDefaultIcon is one process-wide value seen by every caller.
 */
object UmengHelper {

    /**
     * @param key 友盟分配的key
     */
    fun initAnalytics(context: Context, key: String, channel: String) {
        // Zero is passed as the device type here, while initConfig passes DEVICE_TYPE_PHONE.
        UMConfigure.init(context, key, channel, 0, "")
    }

    fun onKill(context: Context) {
        MobclickAgent.onKillProcess(context)
    }

    /**
     * The base setup used by the other initConfig overloads: channel "umeng" and phone device
     * type.
     */
    fun initConfig(context: Context, umengKey: String) {
        //友盟初始化
        UMConfigure.init(
            context,
            umengKey,
            "umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // Logging is switched on every time this runs, with no build check.
        UMConfigure.setLogEnabled(true)
    }


    fun initConfig(context: Context, umengKey: String, appId: String, appKey: String) {
        // Umeng is initialised first, then the Weixin keys are registered.
        initConfig(context, umengKey)
        //微信
        PlatformConfig.setWeixin(appId, appKey)
    }


    /**
     * Stays 0 unless the seven-argument initConfig sets it; shareUrl uses it as the thumbnail
     * resource whenever iconUrl is empty.
     */
    var shareDefaultIcon: Int = 0
    fun initConfig(
        context: Context,
        umengKey: String,
        wxAppId: String,
        wxAppKey: String,
        qqAppId: String,
        qqAppKey: String,
        shareDefaultIcon: Int
    ) {
        initConfig(context, umengKey)
        //微信
        PlatformConfig.setWeixin(wxAppId, wxAppKey)
        //qq空间
        PlatformConfig.setQQZone(qqAppId, qqAppKey)

        this.shareDefaultIcon = shareDefaultIcon
    }

    //分享
    val sharePlatforms = arrayOf(
        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.QQ, SHARE_MEDIA.SINA
    )

    val shareWechat = arrayOf(
        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
    )

    /**
     * Includes QZONE, which the callbacks in shareUrl do not map by name, so it falls through to
     * their else branch.
     */
    val shareWechatQQ = arrayOf(
        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
    )

    fun shareResult(context: Context,req:Int, res:Int, data: Intent?) {
        // Forwards the activity result to UMShareAPI so the share flow can deliver its callbacks.
        UMShareAPI.get(context).onActivityResult(req, res, data)
    }

    /**
     * 分享超链接
     */
    fun shareUrl(
        activity: Activity,
        shareUrl: String,
        title: String,
        content: String,
        iconUrl: String,
        listener: MxShareListener,
        vararg platform: SHARE_MEDIA = sharePlatforms
    ) {


        val umWeb = UMWeb(shareUrl)
        umWeb.title = title
        // An empty description is replaced by a single space.
        umWeb.setDescription(if (content.isNullOrEmpty()) " " else content)

        // With an empty iconUrl the thumbnail comes from shareDefaultIcon, which is 0 if it was
        // never configured.
        umWeb.setThumb(
            if (TextUtils.isEmpty(iconUrl)) UMImage(activity, shareDefaultIcon) else UMImage(
                activity,
                iconUrl
            )
        )

        // The vararg platform list, or sharePlatforms by default, sets which targets the chooser
        // shows.
        val share =
            ShareAction(activity).withMedia(umWeb).setDisplayList(*platform).setCallback(object :
                UMShareListener {
                override fun onResult(media: SHARE_MEDIA) {
                    // Any media without its own branch, such as QZONE from shareWechatQQ, is
                    // reported as WX.
                    val target: MxSharePlatform = when (media) {
                        SHARE_MEDIA.WEIXIN_CIRCLE -> MxSharePlatform.WX_CIRCLE
                        SHARE_MEDIA.WEIXIN -> MxSharePlatform.WX
                        SHARE_MEDIA.QQ -> MxSharePlatform.QQ
                        SHARE_MEDIA.SINA -> MxSharePlatform.SINA
                        else -> MxSharePlatform.WX
                    }
                    listener.onShareSuccess(target)
                }

                override fun onCancel(media: SHARE_MEDIA) {
                    // The listener's cancel and error callbacks carry no platform, so the media
                    // argument is dropped.
                    listener.onShareCancel()
                }

                override fun onError(media: SHARE_MEDIA, error: Throwable) {
                    listener.onShareError(error)
                }

                override fun onStart(media: SHARE_MEDIA) {
                    val target: MxSharePlatform = when (media) {
                        SHARE_MEDIA.WEIXIN_CIRCLE -> MxSharePlatform.WX_CIRCLE
                        SHARE_MEDIA.WEIXIN -> MxSharePlatform.WX
                        SHARE_MEDIA.QQ -> MxSharePlatform.QQ
                        SHARE_MEDIA.SINA -> MxSharePlatform.SINA
                        else -> MxSharePlatform.WX
                    }
                    listener.onShareStart(target)
                }
            })

        // open() shows the chooser; the user's pick then drives the callbacks above.
        share.open()

    }

    /**
     * 分享文本
     */
    fun shareText(
        activity: Activity,
        content: String,
        listener: MxShareListener,
        platform: MxSharePlatform
    ) {
        val share =
            ShareAction(activity).withText(content)
        // The when has no else branch, so it covers every MxSharePlatform value and a new enum
        // value will not compile until it is mapped here.
        val target: SHARE_MEDIA = when (platform) {
            MxSharePlatform.WX_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
            MxSharePlatform.WX -> SHARE_MEDIA.WEIXIN
            MxSharePlatform.QQ -> SHARE_MEDIA.QQ
            MxSharePlatform.SINA -> SHARE_MEDIA.SINA
        }


        // setPlatform followed by share() sends to the one target directly, with no chooser.
        share.setPlatform(target)
            .setCallback(object :
                UMShareListener {
                // Left empty, so for text shares onShareSuccess is never called; only start,
                // cancel and error reach the listener.
                override fun onResult(media: SHARE_MEDIA) {
                }

                override fun onCancel(media: SHARE_MEDIA) {
                    listener.onShareCancel()
                }

                override fun onError(media: SHARE_MEDIA, error: Throwable) {
                    listener.onShareError(error)
                }

                override fun onStart(media: SHARE_MEDIA) {
                    // Maps the reported media back to MxSharePlatform, with unlisted media falling
                    // back to WX as in shareUrl.
                    val target: MxSharePlatform = when (media) {
                        SHARE_MEDIA.WEIXIN_CIRCLE -> MxSharePlatform.WX_CIRCLE
                        SHARE_MEDIA.WEIXIN -> MxSharePlatform.WX
                        SHARE_MEDIA.QQ -> MxSharePlatform.QQ
                        SHARE_MEDIA.SINA -> MxSharePlatform.SINA
                        else -> MxSharePlatform.WX
                    }
                    listener.onShareStart(target)
                }
            }).share()
    }

    /**
     * 分享图片
     */
    fun shareImage(
        activity: Activity,
        bitmap: Bitmap,
        listener: MxShareListener,
        platform: MxSharePlatform
    ) {
        val share =
            ShareAction(activity).withMedia(UMImage(activity, bitmap))

        val target: SHARE_MEDIA = when (platform) {
            MxSharePlatform.WX_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
            MxSharePlatform.WX -> SHARE_MEDIA.WEIXIN
            MxSharePlatform.QQ -> SHARE_MEDIA.QQ
            MxSharePlatform.SINA -> SHARE_MEDIA.SINA
        }

        share.setPlatform(target)
            .setCallback(object :
                UMShareListener {
                // Empty as in shareText, so image shares never report success to the listener.
                override fun onResult(media: SHARE_MEDIA) {
                }

                override fun onCancel(media: SHARE_MEDIA) {
                    listener.onShareCancel()
                }

                override fun onError(media: SHARE_MEDIA, error: Throwable) {
                    listener.onShareError(error)
                }

                override fun onStart(media: SHARE_MEDIA) {
                    val target: MxSharePlatform = when (media) {
                        SHARE_MEDIA.WEIXIN_CIRCLE -> MxSharePlatform.WX_CIRCLE
                        SHARE_MEDIA.WEIXIN -> MxSharePlatform.WX
                        SHARE_MEDIA.QQ -> MxSharePlatform.QQ
                        SHARE_MEDIA.SINA -> MxSharePlatform.SINA
                        else -> MxSharePlatform.WX
                    }
                    // The start callback reports the platform after the same mapping used by the
                    // other two share methods.
                    listener.onShareStart(target)
                }
            }).share()
    }


}
