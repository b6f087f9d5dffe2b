/*
 * Wraps two article actions in RxJava chains that show loading and error dialogs through the
 * caller's IDialogController and are disposed with the caller's ScopeProvider. share adds an
 * appSource parameter to the article URL and opens a Umeng share limited to
 * UmengHelper.shareWechatQQ. Only after a platform reports success does it report the share to
 * Api.shareArticle and call back. praise calls addPraise or delPraise and passes the new state to
 * its callback.
 */
package com.quarania.calistar.ui.article

import android.app.Activity
import android.net.Uri

import com.blankj.utilcode.util.RegexUtils
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqPraise
import com.quarania.calistar.utils.SimpleShareListener
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.state.dialog.IDialogController
import com.fenvevan.mxumeng.MxSharePlatform
import com.fenvevan.mxumeng.UmengHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

import io.reactivex.Single

object ArticleHelper {
    fun share(
        activity: Activity,
        url: String,
        id: String,
        title: String,
        cover: String,
        dialogController: IDialogController,
        provider: ScopeProvider,
        shareSuccess: () -> Unit
    ) {
        // Input that is not a URL returns silently: no share sheet opens and shareSuccess is never
        // called.
        if (RegexUtils.isURL(url).not()) return
        // 增加来源
        val target = Uri.parse(url)
            .buildUpon()
            .appendQueryParameter(
                "appSource", "2"
            )
            .build()
        UmengHelper.shareUrl(
            activity,
            target.toString(),
            title,
            " ",
            cover,
            object : SimpleShareListener() {
                override fun onShareSuccess(platform: MxSharePlatform) {
                    super.onShareSuccess(platform)
                    // The server call starts only from this success callback, so a cancelled or
                    // failed share sends nothing to the server.
                    Api
                        .shareArticle(id)
                        .parseIgnoreResult()
                        .toMain()
                        .doOnSubscribe { dialogController.showLoadingDialog() }
                        .`as`(AutoDispose.autoDisposable(provider))
                        .subscribe({
                            dialogController.dismissDialog()
                            shareSuccess.invoke()
                        }, {
                            // On error shareSuccess is not called, and the dialog controller shows
                            // the message built by handlerErrorInfo.
                            dialogController.showErrorDialog(handlerErrorInfo(it))
                        })
                }
            },
            *UmengHelper.shareWechatQQ
        )
    }

    fun praise(
        id: String,
        currentPraise: Boolean,
        dialogController: IDialogController,
        provider: ScopeProvider,
        onPraiseResult: (Boolean) -> Unit
    ) {
        Single.just(
            ReqPraise(id, 4)
        )
            .flatMap {
                // currentPraise is the state before the tap: false adds a praise, true removes it.
                if (currentPraise.not()) {
                    Api.addPraise(it)
                } else {
                    Api.delPraise(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                dialogController.showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe({
                dialogController.dismissDialog()
                // Reports the flipped state only after the request succeeds; for example,
                // currentPraise true gives false.
                onPraiseResult(currentPraise.not())
            }, {
                dialogController.showErrorDialog(handlerErrorInfo(it))
            })
    }
}
