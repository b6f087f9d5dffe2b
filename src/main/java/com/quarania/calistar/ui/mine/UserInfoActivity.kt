/*
 * Lets the user view and edit their own profile: cover image, avatar, nickname, birth date, gender
 * and self-introduction. initData listens to AppHolder.observeUserInfo, copies each profile into
 * the shared reqUser and fills the views. Every edit changes one field of reqUser, then sends the
 * whole object through Api.updateUserInfo and calls AppHolder.refreshUserInfo on success. Images
 * are chosen with Album and uploaded with a Qiniu token before the returned URL is saved. The
 * avatar is first cropped square by UCrop, while the cover is uploaded as picked. Nickname and
 * description are edited in separate activities whose results come back through onActivityResult.
 */
package com.quarania.calistar.ui.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.model.QiniuBean
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqUser
import com.quarania.calistar.utils.QiniuUploadUtil
import com.kongzue.dialog.v3.BottomMenu
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.AgeUtil
import com.mx.draberex.ext.RxSchedulers
import com.fenvevan.mxui.album.buildGifFilter
import com.fenvevan.mxui.album.buildSizeFilter
import com.fenvevan.mxui.crop.CropUtil
import com.fenvevan.mxui.roundview.RCImageView
import com.uber.autodispose.AutoDispose
import com.yalantis.ucrop.UCrop
import com.yanzhenjie.album.Album

import io.reactivex.Observable

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class UserInfoActivity : BaseActivity() {

    /**
     * Shared profile state. Each save sends every field, so fields the user did not touch keep the
     * values last copied in by initData.
     */
    private val reqUser = ReqUser()


    /**
     * The nickname and description editors are passed the current value from reqUser; their
     * results come back in onActivityResult under their own request codes.
     */
    override fun initView() {
        findViewById<ImageView>(R.id.btn_edit_cover).click(getScopeProvider()) {
            chooseCover()
        }
        findViewById<FrameLayout>(R.id.btn_avatar).click(getScopeProvider()) {
            chooseImage()
        }
        findViewById<FrameLayout>(R.id.btn_nickname).click(getScopeProvider()) {
            UpdateNicknameActivity.start(this, reqUser.nickname)
        }
        findViewById<FrameLayout>(R.id.btn_age).click(getScopeProvider()) {
            chooseBirth()
        }
        findViewById<FrameLayout>(R.id.btn_gender).click(getScopeProvider()) {
            chooseGender()
        }
        findViewById<FrameLayout>(R.id.btn_desc).click(getScopeProvider()) {
            UpdateDescActivity.start(this, reqUser.selfIntroduction)
        }
    }

    private fun chooseGender() {
        // The chosen label itself is stored as the sex value. The label is shown before the
        // request runs, so it stays on screen even if the save fails.
        BottomMenu.show(this, listOf("男", "女")) { text, _ ->
            findViewById<TextView>(R.id.tv_gender).text=text
            reqUser.sex = text.toString()
            updateUser()
        }
    }

    /**
     * Shared by chooseBirth and initData, so the birth date is written and read in one format;
     * picking 3 May 1990 stores "1990-05-03".
     */
    private val df = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private fun chooseBirth() {
        // The flags turn on only the year and month columns of the picker.
        val pvTime = TimePickerBuilder(
            this
        ) { date, _ ->
            findViewById<TextView>(R.id.tv_age).text = "${AgeUtil.getAgeByBirth(date)}"
            // The view shows the age computed from the date, but reqUser.age holds the formatted
            // date string, not a number.
            val format = df.format(date)
            reqUser.age = format
            updateUser()
        }.setType(booleanArrayOf(true, true, false, false, false, false)).build()

        pvTime.show()
    }

    override fun initData() {
        AppHolder.observeUserInfo()
            .toMain()
            .doOnNext {
                // Runs before the subscriber, so reqUser already matches the profile being shown
                // and later edits start from it.
                reqUser.age = it.data_age
                reqUser.contactPhone = it.data_contact_phone
                reqUser.nickname = it.data_nickname
                reqUser.selfIntroduction = it.data_self_introduction
                reqUser.sex = it.data_sex
                reqUser.userAvatar = it.data_user_avatar
                reqUser.coverImageUrl = it.data_cover_image_url
            }
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe({
                // Placeholders match the 16:9 cover and 1:1 avatar shapes.
                Glide.with(this)
                    .load(it.data_cover_image_url)
                    .error(R.drawable.img_ph_16_9)
                    .placeholder(R.drawable.img_ph_16_9)
                    .into(findViewById<ImageView>(R.id.iv_cover))
                Glide.with(this)
                    .load(it.data_user_avatar)
                    .error(R.drawable.img_ph_1_1)
                    .placeholder(R.drawable.img_ph_1_1)
                    .into(findViewById<RCImageView>(R.id.iv_avatar))
                findViewById<TextView>(R.id.tv_nickname).text = it.data_nickname
                findViewById<TextView>(R.id.tv_phone).text = it.data_contact_phone
                // An empty date would not parse with df, so the age view is cleared instead.
                if (it.data_age.isEmpty()) {
                    findViewById<TextView>(R.id.tv_age).text = null
                } else findViewById<TextView>(R.id.tv_age).text =
                    "${AgeUtil.getAgeByBirth(df.parse(it.data_age))}"
                findViewById<TextView>(R.id.tv_gender).text = it.data_sex
                findViewById<TextView>(R.id.tv_desc).text = it.data_self_introduction
            }, {

            })
    }
    private fun chooseImage() {
        Album.image(this) // 图片
            .singleChoice()
            .camera(true)
            .columnCount(2)
            .filterSize(buildSizeFilter())
            .filterMimeType(buildGifFilter())
            .onResult {
                // Single choice, so only the first item matters; an empty result does nothing. The
                // path is turned into a file Uri for UCrop.
                it.getOrNull(0)?.let { file ->
                    val fromFile = Uri.fromFile(File(file.path))
                    startCrop(fromFile)
                }
            }
            .start()

    }

    private fun chooseCover() {
        Album.image(this) // 图片
            .singleChoice()
            .camera(true)
            .columnCount(2)
            .filterSize(buildSizeFilter())
            .filterMimeType(buildGifFilter())
            .onResult {
                // Unlike the avatar, the cover skips cropping and is uploaded as picked.
                it.getOrNull(0)?.let { file ->
                    startUploadCover(File(file.path))
                }
            }
            .start()

    }

    fun startCrop(uri: Uri) {
        // Forces a 1:1 crop. Starting it with this activity means the result arrives in
        // onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(uri, CropUtil.getDestUri(this))//要裁剪的Uri和裁剪后Uri
            .withAspectRatio(1f, 1f)//设置宽高比
            .withOptions(CropUtil.getDefaultOption(this))
            .start(this)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Three flows share this callback and are told apart by request code; other codes are
        // ignored.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.showShort("裁剪失败")
            } else if (resultCode == Activity.RESULT_OK) {
                val resultUri = UCrop.getOutput(data!!)
                // The cropped image is shown at once as a local preview, then uploaded; the saved
                // URL arrives only after startUpload succeeds.
                resultUri?.let { uri ->
                    Glide.with(this)
                        .load(uri)
                        .into(findViewById<RCImageView>(R.id.iv_avatar))
                    val file = UriUtils.uri2File(uri)
                    startUpload(file)
                }
            }
        } else if (requestCode == UpdateNicknameActivity.REQ_UPDATE_USER_NICKNAME) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled editor, missing data or a missing extra leaves reqUser and the view
                // unchanged.
                data?.let { d ->
                    val content = d.getStringExtra(UpdateNicknameActivity.KEY_NICKNAME)
                    content?.let {
                        reqUser.nickname = it
                        findViewById<TextView>(R.id.tv_nickname).text=it
                        updateUser()
                    }
                }
            }
        }else if (requestCode == UpdateDescActivity.REQ_UPDATE_USER_DESC) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let { d ->
                    val content = d.getStringExtra(UpdateDescActivity.KEY_DESC)
                    content?.let {
                        reqUser.selfIntroduction = it
                        findViewById<TextView>(R.id.tv_desc).text=it
                        updateUser()
                    }
                }
            }
        }
    }

    /**
     * Sends the full reqUser. A loading dialog appears on subscribe, and success shows a dialog
     * and asks AppHolder to refresh the profile. Errors are turned into a message by
     * handlerErrorInfo. The chain is tied to the activity scope through AutoDispose.
     */
    private fun updateUser() {
        Api.updateUserInfo(reqUser)
            .parseIgnoreResult()
            .subscribeOn(RxSchedulers.io)
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe({
                showSuccessDialog("修改成功")
                AppHolder.refreshUserInfo()
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun startUpload(file: File) {
        // Chained steps, run on the io scheduler with results on main: fetch a Qiniu token, upload
        // the file with it, then save the returned string as the avatar. A failure at any step
        // skips the rest and reaches the error dialog.
        Api.getQiniuToken()
            .flatMap { q: QiniuBean ->
                Observable.create<String> { e ->
                    QiniuUploadUtil.upload(
                        file,
                        q.qiniu_token,
                        q.domain_name,
                        object : QiniuUploadUtil.QiniuUploadCallback {
                            // Start and progress are not reported; the loading dialog is the only
                            // feedback.
                            override fun onStart(file: File) {

                            }

                            override fun onProgress(file: File, percent: Double) {

                            }

                            // Bridges the callback into Rx: the result string goes on as the new
                            // image URL, and completing ends the inner Observable.
                            override fun onSuccess(file: File, result: String) {
                                e.onNext(result)
                                e.onComplete()
                            }

                            // Wrapping the message in MxHttpException sends upload failures down
                            // the same error path as network errors.
                            override fun onError(file: File, error: String) {
                                e.onError(MxHttpException(error))
                            }
                        })
                }
            }
            .flatMap {
                // reqUser is changed before the save request, so it keeps the new URL even if that
                // request fails.
                reqUser.userAvatar = it
                Api.updateUserInfo(reqUser)
                    .parseIgnoreResult()
            }
            .subscribeOn(RxSchedulers.io)
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe({
                showSuccessDialog("修改成功")
                AppHolder.refreshUserInfo()
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })

    }

    /**
     * Same token, upload and save chain as startUpload, but the result is stored as coverImageUrl.
     */
    private fun startUploadCover(file: File) {
        Api.getQiniuToken()
            .flatMap { q: QiniuBean ->
                Observable.create<String> { e ->
                    QiniuUploadUtil.upload(
                        file,
                        q.qiniu_token,
                        q.domain_name,
                        object : QiniuUploadUtil.QiniuUploadCallback {
                            override fun onStart(file: File) {

                            }

                            override fun onProgress(file: File, percent: Double) {

                            }

                            override fun onSuccess(file: File, result: String) {
                                e.onNext(result)
                                e.onComplete()
                            }

                            override fun onError(file: File, error: String) {
                                e.onError(MxHttpException(error))
                            }
                        })
                }
            }
            .flatMap {
                reqUser.coverImageUrl = it
                Api.updateUserInfo(reqUser)
                    .parseIgnoreResult()
            }
            .subscribeOn(RxSchedulers.io)
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe({
                showSuccessDialog("修改成功")
                AppHolder.refreshUserInfo()
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * No view is offered for multi-state swapping on this screen.
     */
    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "个人资料"
    }
}
