/*
 * A bottom-anchored comment input dialog with a live character counter, a send button and an
 * optional single attached image. onCreateDialog builds the window, wires the buttons and opens
 * the keyboard 200 ms later. Picking an image shows a preview and starts startUpload, which
 * fetches a token from Api, uploads through QiniuUploadUtil and stores the returned string in
 * uploadImageUrl. commit then hands the text and that string to listener. The view fields are set
 * only in onCreateDialog, so the other methods assume it has run. All Rx subscriptions are
 * disposed at ON_DESTROY through scopeProvider.
 */
package com.quarania.calistar.ui.comment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.utils.QiniuUploadUtil
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.album.buildGifFilter
import com.fenvevan.mxui.album.buildSizeFilter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.yanzhenjie.album.Album
import io.reactivex.Observable
import java.io.File

/**
 * listener receives the entered text and the current uploadImageUrl, which is an empty string when
 * no upload has finished or the image was removed.
 */
class CommentDialog(
    private val hint: String? = null,
    private val listener: ((comment:String, image_url:String) -> Unit)? = null) : DialogFragment() {

    private var etContent: EditText? = null

    private var layoutImage: FrameLayout? = null

    private var ivComment: ImageView? = null

    private var imgProgress: ProgressBar? = null

    /**
     * Empty means no uploaded image. A successful upload sets it, removeImage resets it, and
     * commit passes it on unchanged.
     */
    private var uploadImageUrl = ""

    /**
     * Created on first use. Subscriptions bound through it are disposed when this fragment reaches
     * ON_DESTROY.
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.InputDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = View.inflate(requireActivity(), R.layout.dialog_input_comment, null)

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        if (window != null) {
            val params: WindowManager.LayoutParams = window.attributes
            params.gravity = Gravity.BOTTOM
            params.alpha = 1f
            params.dimAmount = 0.5f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Returning false lets the touch continue to normal dispatch, so outside-touch cancel
            // still works. Only ACTION_DOWN hides the keyboard.
            window.decorView.setOnTouchListener { v, event ->
                //点击空白处
                if (event.action == MotionEvent.ACTION_DOWN) {
                    hideSoftkeyboard()
                }
                //事件进行透传
                false
            }
        }
        val handler = Handler()

        val tvEditNum = contentView.findViewById<TextView>(R.id.tv_edit_num)

        etContent = contentView.findViewById(R.id.et_comment_content)
        // A null hint falls back to the default placeholder.
        etContent!!.hint = hint ?: "说点什么..."


        // RxBinding's textChanges emits the current text on subscribe, so the counter starts at
        // "0/100". Typing 12 characters shows "12/100".
        etContent!!.textChanges()
            .toMain()
            .map {
                it.length
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                tvEditNum.text = "$it/100"
            }

        contentView.findViewById<TextView>(R.id.tv_send).setOnClickListener { v ->
            commit()
        }

        contentView.findViewById<ImageView>(R.id.btn_image).setOnClickListener {
            chooseImage()
        }

        contentView.findViewById<ImageView>(R.id.btn_delete_image).setOnClickListener {
            removeImage()
        }

        layoutImage = contentView.findViewById<FrameLayout>(R.id.layout_comment_img)
        ivComment = contentView.findViewById<ImageView>(R.id.iv_comment)
        imgProgress = contentView.findViewById<ProgressBar>(R.id.img_upload_progress)


        // Runs on the main looper after onCreateDialog returns, so the EditText is already in the
        // dialog's content when focus is requested.
        handler.postDelayed({
            // 自动弹出键盘
            showSoftInput(etContent!!)
        }, 200)

        return dialog
    }

    /**
     * Clears both the preview and the stored URL, so a following commit sends an empty image
     * string.
     */
    private fun removeImage(){
        layoutImage?.setViewGone()
        ivComment?.setImageResource(0)
        uploadImageUrl = ""
    }

    private fun commit(){
        // Only non-null, non-empty text calls listener and dismisses; whitespace-only text counts
        // as non-empty. Empty text shows a toast and keeps the dialog open.
        etContent?.text?.toString().also {
            if (!it.isNullOrEmpty()){
                listener?.invoke(it, uploadImageUrl)
                hideSoftkeyboard()
                dismiss()
            }else{
                ToastUtils.showShort("请输入内容")
            }
        }
    }
    /**
     * Single choice with camera allowed, filtered by size and by the GIF filter. Only the first
     * result is used: it is previewed by path via Glide and uploaded immediately.
     */
    private fun chooseImage(){
        Album.image(this)
            .singleChoice()
            .camera(true)
            .columnCount(2)
            .filterSize(buildSizeFilter())
            .filterMimeType(buildGifFilter())
            .onResult {
                it.getOrNull(0)?.also {file->
                    layoutImage?.setViewVisible()
                    Glide.with(this).load(file.path).into(ivComment!!)
                    startUpload(File(file.path))
                }
            }
            .start()
    }

    private fun startUpload(file:File){
        // The token request comes first, then flatMap wraps the callback-based upload. onSuccess
        // emits the result once and completes, and onError becomes an MxHttpException so
        // handlerErrorInfo can turn it into toast text.
        Api.getQiniuToken()
            .flatMap { qn->
                Observable.create<String> {emitter->
                    QiniuUploadUtil.upload(file, qn.qiniu_token,qn.domain_name, object : QiniuUploadUtil.QiniuUploadCallback{
                        override fun onSuccess(file: File, result: String) {
                            emitter.onNext(result)
                            emitter.onComplete()
                        }

                        override fun onError(file: File, error: String) {
                            emitter.onError(MxHttpException(error))
                        }

                        // Progress and start callbacks are ignored, so the progress bar is only
                        // shown or hidden, never filled.
                        override fun onProgress(file: File, percent: Double) {
                        }

                        override fun onStart(file: File) {
                        }
                    })
                }
            }
            .subscribeOn(RxSchedulers.io)
            .toMain()
            .doOnSubscribe {
                imgProgress?.setViewVisible()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                imgProgress?.setViewGone()
                // Success and error both hide the progress bar; only success sets uploadImageUrl.
                uploadImageUrl = it
            },{
                imgProgress?.setViewGone()
                ToastUtils.showShort(handlerErrorInfo(it))
            })
    }

    /**
     * Covers programmatic dismissal, including the one in commit.
     */
    override fun dismiss() {
        hideSoftkeyboard()
        super.dismiss()
    }

    /**
     * Covers other dismissal paths, such as back press or an outside touch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        hideSoftkeyboard()
        super.onDismiss(dialog)
    }

    /**
     * 弹出软键盘
     */
    fun showSoftInput(view: View) {
        val inputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager != null) {
            // Clearing and then re-requesting focus with focusable flags set makes the EditText
            // the target before the keyboard is requested.
            view.clearFocus()
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED, object : ResultReceiver(
                Handler()
            ) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // If the input method reports the keyboard as hidden, it is toggled once more
                    // to force it visible.
                    if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN
                        || resultCode == InputMethodManager.RESULT_HIDDEN
                    ) {
                        inputManager.toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,
                            0
                        )
                    }
                }
            })
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftkeyboard() {
        // requireActivity throws IllegalStateException when the fragment is not attached. That
        // case is caught, so a late dismissal does nothing here.
        try {
            val inputManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token comes from etContent. The callback toggles the keyboard if it is
            // reported as still shown.
            inputManager.hideSoftInputFromWindow(etContent?.windowToken,
                0, object : ResultReceiver(
                    Handler()
                ) {
                    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                        if (resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN
                            || resultCode == InputMethodManager.RESULT_SHOWN
                        ) {
                            inputManager.toggleSoftInput(
                                InputMethodManager.SHOW_FORCED,
                                0
                            )
                        }
                    }
                })
        } catch (e: IllegalStateException) {

        }
    }
}
