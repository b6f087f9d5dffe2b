/*
 * Backs the post-moment screen. It fetches the available moment groups, uploads media through a
 * COS uploader, and builds remote object names for videos and covers. initConstants shows a
 * loading dialog around the types request and publishes the group list on a PublishSubject, which
 * the screen reads through observeShowMomentGroup. A PublishSubject keeps no value, so the screen
 * must subscribe before the result arrives. uploadMedia wraps the uploader's callback in an
 * Observable on the io scheduler.
 */
package com.quarania.calistar.ui.circle

import com.blankj.utilcode.util.FileUtils
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.circle.adapter.MomentGroup
import com.quarania.calistar.ui.circle.adapter.MomentTypeBean
import com.quarania.calistar.update.BaseUploadViewModel
import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.net.MxHttpException
import com.tencent.qcloud.ugckit.mx.CosUploadUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PostMomentViewModel : BaseUploadViewModel() {

    /**
     * Exposed only through hide(), so callers can observe group lists but cannot push their own.
     */
    private val showGroup = PublishSubject.create<List<MomentGroup>>()

    fun observeShowMomentGroup(): Observable<List<MomentGroup>> = showGroup.hide()

    fun initConstants() {
        // The request is tied to this view model's lifecycle with AutoDispose. Success dismisses
        // the dialog and emits the list, and failure shows an error dialog with the text from
        // handlerErrorInfo.
        Api.getMomentsType()
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A null success body becomes an empty MomentTypeBean created by reflection,
                    // which needs a no-argument constructor.
                    return@flatMap Single.just(
                        response.body() ?: MomentTypeBean::class.java.newInstance()
                    )
                } else {
                    val error = response.errorBody()?.string()
                        ?: return@flatMap Single.error<MomentTypeBean>(MxHttpException("网络异常"))
                    val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                    return@flatMap Single.error<MomentTypeBean>(
                        MxHttpException(
                            errorBody.message ?: "出错了"
                        )
                    )
                }
            }.doOnSubscribe {
                showLoadingDialog()
            }.`as`(AutoDispose.autoDisposable(this))
            .subscribe({
                dismissDialog()
                showGroup.onNext(it.data_moments_list)
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    fun uploadMedia(
        uploader: CosUploadUtil,
        path: String,
        remote: String
    ): Observable<String> {
        // Nothing uploads until subscription, and each subscription starts a new upload. Success
        // emits the URL once and then completes. Failure maps the uploader's message into an
        // MxHttpException.
        return Observable.create<String> {
            uploader.upload(path, remote, object : CosUploadUtil.CosUploadCallback {
                override fun onSuccess(url: String) {
                    it.onNext(url)
                    it.onComplete()
                }

                override fun onFail(msg: String?) {
                    it.onError(MxHttpException(msg))
                }
            })
        }.subscribeOn(RxSchedulers.io)
    }

    /**
     * Builds the object name as the prefix, the user id, a 14-digit second-resolution timestamp, a
     * random number from 0 to 9999 and the local file's extension. For example, user id 7,
     * clip.mp4 and a random value of 0.31 give "video-userid7-<timestamp>-3100.mp4". With no user,
     * the id segment reads "null".
     */
    fun getVideoUrlKey(path: String): String {
        val simpleDateFormat =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val ext = FileUtils.getFileExtension(path)
        return "video-userid${AppHolder.user?.data_id}-${simpleDateFormat.format(Date())}-${(Math.random() * 10000).toInt()}.${ext}"
    }

    /**
     * Uses the same scheme with an "image-" prefix. Two files named in the same second differ only
     * by the random 0–9999 suffix.
     */
    fun getCoverUrlKey(path: String): String {
        val simpleDateFormat =
            SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val ext = FileUtils.getFileExtension(path)
        return "image-userid${AppHolder.user?.data_id}-${simpleDateFormat.format(Date())}-${(Math.random() * 10000).toInt()}.${ext}"
    }
}
