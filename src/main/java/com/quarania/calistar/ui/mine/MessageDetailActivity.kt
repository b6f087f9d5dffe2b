/*
 * Shows one message's full content in a WebView. start passes the id and title as intent extras.
 * initView puts the title in the toolbar and configures the WebView, and initData fetches the
 * message by id. Non-success HTTP responses become MxHttpException, with the message read from the
 * JSON error body. On success, the content is wrapped in a fixed HTML page and loaded against the
 * API base URL.
 */
package com.quarania.calistar.ui.mine

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.mine.adapter.MessageDetail
import com.mx.draberex.app.RetrofitConfig
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import org.jetbrains.anko.startActivity

class MessageDetailActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys "id" and "title" must match the ones read in initData and initView.
         */
        fun start(context: Context, id: String, title: String) {
            context.startActivity<MessageDetailActivity>(
                "id" to id,
                "title" to title
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_message_detail

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    /**
     * Returns null because the title comes from the intent and is written straight into the
     * toolbar's TextView in initView.
     */
    override fun getToolbarTitle(): String? = null

    override fun initView() {
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.base_toolbar_tv_title).text = title
        findViewById<WebView>(R.id.webContent).run {
            settings?.run {
                this.useWideViewPort = true //将图片调整到适合webview的大小
                this.loadWithOverviewMode = true // 缩放至屏幕的大小
                this.setSupportZoom(false)
            }
        }
    }

    override fun initData() {
        val id = intent.getStringExtra("id")
        Api.getMessageDetail(id)
            .flatMap {
                // A success with a null body still yields a MessageDetail built by reflection,
                // which needs a no-argument constructor.
                if (it.isSuccessful) {
                    Single.just(
                        it.body() ?: MessageDetail::class.java.newInstance()
                    )
                } else {
                    // If there is no error body, a generic network-error message is used instead.
                    val body = it.errorBody()
                        ?.string() ?: return@flatMap Single.error<MessageDetail>(
                        MxHttpException("网络异常")
                    )
                    // Malformed JSON makes Gson throw inside flatMap, and RxJava routes that throw
                    // to the error callback. A null message falls back to generic text.
                    val errBody = Gson().fromJson(body, ErrorBody::class.java)
                    Single.error<MessageDetail>(
                        MxHttpException(errBody.message
                            ?: "出错了")
                    )
                }
            }
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                renderMessage(it)
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })

    }

    private fun renderMessage(msg: MessageDetail) {
        // The base URL lets relative image and link paths in the content resolve against the API
        // host.
        findViewById<WebView>(R.id.webContent).loadDataWithBaseURL(
            RetrofitConfig.baseUrl,
            wrapHtml(msg.data_content),
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * The content is inserted unchanged into a div. The viewport meta tag and CSS make images full
     * width and break long words inside paragraphs.
     */
    private fun wrapHtml(content: String): String {
        return """<!DOCTYPE html>
<html>
<head>
    <meta charset="utf-8" />
    <meta http-equiv="X-UA-Compatible" content="IE=edge">
    <title>文章详情</title>
    <meta name="viewport" content="width=device-width, initial-scale=1">
    <style>
        img {
            width: 100%
        }
        p {
            word-wrap: break-word;
            word-break: break-all;
            overflow: hidden;
        }    </style></head>
<body  style="padding:5px 0px"><div>$content</div></body>
</html>"""
    }
}
