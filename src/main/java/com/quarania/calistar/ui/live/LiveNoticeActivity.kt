/*
 * Shows one zoomable notice image fetched from Api.getLiveNotice. flatMap turns the raw HTTP
 * response into either a LiveNotice or an MxHttpException, so the subscriber only sees success or
 * a message. A loading dialog is shown on subscribe, and on success Sketch loads
 * data_advance_image_url into the image view.
 */
package com.quarania.calistar.ui.live

import android.view.View
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.live.model.LiveNotice
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import me.panpf.sketch.Sketch
import me.panpf.sketch.SketchImageView

class LiveNoticeActivity : BaseActivity() {
    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_notice
    }

    override fun getToolbarTitle(): String {
        return "直播预告"
    }

    override fun initView() {
        findViewById<SketchImageView>(R.id.iv_image).setZoomEnabled(true)
        // The safe call skips read mode if the view exposes no zoomer.
        findViewById<SketchImageView>(R.id.iv_image).zoomer?.isReadMode = true
        Api.getLiveNotice()
            .flatMap {
                if (it.isSuccessful) {
                    // A successful response with a null body still emits a LiveNotice, built by
                    // reflection, so this needs a no-argument constructor.
                    Single.just(it.body() ?: LiveNotice::class.java.newInstance())
                } else {
                    // The error body can be read only once, so it is kept in a local before
                    // parsing.
                    val string = it.errorBody()?.string()
                    if (string == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        // The message from the ErrorBody JSON is used, with a fixed fallback when
                        // it is null. A parse failure thrown here also ends the stream in the
                        // error path.
                        Single.error(MxHttpException(Gson().fromJson(string, ErrorBody::class.java).message?:"出错了"))
                    }
                }
            }.toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // The loading dialog opened in doOnSubscribe is dismissed on success and replaced by
                // the error dialog on failure.
                dismissDialog()
                Sketch.with(this).display(it.data_advance_image_url, findViewById<SketchImageView>(R.id.iv_image)).commit()
            }, {
                // handlerErrorInfo turns the throwable, including the MxHttpException built above,
                // into the dialog text.
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun initData() {

    }
}
