/*
 * Wraps moment sharing and praise toggling in one-call helpers that each show a loading dialog,
 * run a request bound to a caller-supplied AutoDispose scope and report the outcome through a
 * callback. Sharing goes through UmengHelper first, and the share is recorded with Api.shareMoment
 * only after the share listener reports success. The three praise methods differ only in the
 * number passed to ReqPraise. On any request error an error dialog is shown and the caller's
 * callback is skipped.
 */
package com.quarania.calistar.ui.circle

import android.app.Activity
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqPraise
import com.quarania.calistar.utils.SimpleShareListener
import com.mx.draberex.app.RetrofitConfig
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.state.dialog.IDialogController
import com.fenvevan.mxumeng.MxSharePlatform
import com.fenvevan.mxumeng.UmengHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Single

object MomentHelper {
    fun share(
        activity: Activity,
        id: String,
        type: String,
        nickName: String,
        title: String,
        icon: String?,
        dialogController: IDialogController,
        provider: ScopeProvider,
        shareSuccess: () -> Unit

    ) {
        val url =
            "${RetrofitConfig.baseUrl}h5/download?path=moments&id=$id&type=$type"

        // The share title depends on whether type is exactly "IMAGE"; any other value, including
        // "image", picks the video wording. For example, nickName "Ann" with type "VIDEO" gives
        // "Ann的视频动态".
        UmengHelper.shareUrl(activity,
            url,
            "${nickName}的${if (type == "IMAGE") "图文" else "视频"}动态",
            title,
            icon ?: "",
            object : SimpleShareListener() {
                // Only this override records the share, so shareSuccess can run only after the
                // share SDK reports success.
                override fun onShareSuccess(platform: MxSharePlatform) {
                    super.onShareSuccess(platform)
                    // Binding to provider means that if the scope ends before the response
                    // arrives, neither handler runs and the loading dialog is not dismissed here.
                    Api.shareMoment(id).parseIgnoreResult()
                        .toMain().doOnSubscribe {
                            dialogController.showLoadingDialog()
                        }
                        .`as`(AutoDispose.autoDisposable(provider))
                        .subscribe({
                            dialogController.dismissDialog()
                            shareSuccess.invoke()
                        }, {
                            // The error dialog takes the place of the loading dialog, and
                            // shareSuccess is not invoked.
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
        // Because the choice is made in flatMap, it runs on subscription. With currentPraise false
        // it calls addPraise, and on success the callback receives true.
        Single.just(ReqPraise(id, 5))
            .flatMap {
                if (!currentPraise) {
                    Api.addPraise(it)
                } else {
                    Api.delPraise(it)
                }
            }.parseIgnoreResult()
            .toMain().doOnSubscribe {
                dialogController.showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe({
                dialogController.dismissDialog()
                // The callback gets the flipped local state rather than a value read from the
                // server response.
                onPraiseResult(!currentPraise)
            }, {
                dialogController.showErrorDialog(handlerErrorInfo(it))
            })
    }

    /**
     * Same flow as praise, but ReqPraise is built with 7.
     */
    fun praiseComment(
        id: String,
        currentPraise: Boolean,
        dialogController: IDialogController,
        provider: ScopeProvider,
        onPraiseResult: (Boolean) -> Unit
    ) {
        Single.just(ReqPraise(id, 7))
            .flatMap {
                if (!currentPraise) {
                    Api.addPraise(it)
                } else {
                    Api.delPraise(it)
                }
            }.parseIgnoreResult()
            .toMain().doOnSubscribe {
                dialogController.showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe({
                dialogController.dismissDialog()
                onPraiseResult(!currentPraise)
            }, {
                dialogController.showErrorDialog(handlerErrorInfo(it))
            })
    }

    /**
     * Same flow as praise, but ReqPraise is built with 8.
     */
    fun praiseCommentReply(
        id: String,
        currentPraise: Boolean,
        dialogController: IDialogController,
        provider: ScopeProvider,
        onPraiseResult: (Boolean) -> Unit
    ) {
        Single.just(ReqPraise(id, 8))
            .flatMap {
                if (!currentPraise) {
                    Api.addPraise(it)
                } else {
                    Api.delPraise(it)
                }
            }.parseIgnoreResult()
            .toMain().doOnSubscribe {
                dialogController.showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(provider))
            .subscribe({
                dialogController.dismissDialog()
                onPraiseResult(!currentPraise)
            }, {
                dialogController.showErrorDialog(handlerErrorInfo(it))
            })
    }
}
