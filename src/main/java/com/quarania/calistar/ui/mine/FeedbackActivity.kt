/*
 * Sends the text of one input field as feedback. Throttled taps on the commit button read the
 * field. An empty entry gets a toast, and any other entry is posted as ReqFeedback. Both streams
 * are bound to getScopeProvider through AutoDispose, so they end with the screen. A success tip
 * closes the screen once it is dismissed, and a failure shows an error dialog.
 */
package com.quarania.calistar.ui.mine

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFeedback
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.kongzue.dialog.v3.TipDialog
import com.uber.autodispose.AutoDispose

/**
 * <pre>
 *     desc  : 意见反馈
 * </pre>
 */
class FeedbackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_feedback

    override fun getToolbarTitle() = "功能反馈"

    override fun initView() {
        // clicksThrottleFirst lets the first tap through and drops the quick repeats after it, so
        // one press does not send the feedback twice.
        findViewById<Button>(R.id.btn_commit)
            .clicksThrottleFirst()
            .toMain()
            //防止内存泄露处理
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe {
                findViewById<EditText>(R.id.et_content).text.toString().apply {
                    if (length > 0) {
                        commit(this)
                    } else {
                        showToast("请填写您的意见或建议")
                    }
                }

            }
    }

    override fun initData() {
    }

    override fun getMultiStateReplaceView(): View? = null

    private fun commit(content: String) {
        Api
            .commitFeedback(ReqFeedback(content))
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(getScopeProvider()))
            .subscribe({
                // finish is tied to dismissal, so the success tip is seen before the screen
                // closes.
                TipDialog.show(
                    this,
                    "提交成功",
                    TipDialog.TYPE.SUCCESS
                ).setOnDismissListener { finish() }
            }) {
                // handlerErrorInfo turns the throwable into the dialog text, and the screen stays
                // open with the text kept.
                showErrorDialog(handlerErrorInfo(it))
            }
    }
}
