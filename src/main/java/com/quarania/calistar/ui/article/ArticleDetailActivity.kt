/*
 * Shows one article as an HTML page in a WebView, along with like, collect, share and comment
 * counters; the comment list itself comes from the base activity. initView reads the article id
 * from the intent and hands it to the view model. Each refresh calls getDetail, and renderDetail
 * then loads the page and seeds the counters. The button handlers call the server, update the
 * counters in place, and post events on MxGlobal.bus so other screens can stay in step. One shared
 * eventArticle carries the share and like figures and is re-posted after each change.
 */
package com.quarania.calistar.ui.article

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.event.EventArticle
import com.quarania.calistar.event.EventArticleCollectionChange
import com.quarania.calistar.event.EventArticleCommentNum
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqCollect
import com.quarania.calistar.ui.comment.BaseCommentListActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.app.RetrofitConfig
import com.mx.draberex.ext.click
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.uber.autodispose.autoDisposable
import io.reactivex.Single
import org.jetbrains.anko.startActivity

class ArticleDetailActivity : BaseCommentListActivity<ArticleCommentViewModel>() {

    companion object {

        /**
         * Puts the id and title into intent extras; initView reads the id back.
         */
        fun start(context: Context, id: String, title: String) {
            context.startActivity<ArticleDetailActivity>(
                "id" to id,
                "title" to title
            )
        }
    }

    /**
     * These counters and flags mirror what is on screen. renderDetail sets them from the server,
     * and after a successful toggle they are changed locally by one instead of fetching the detail
     * again.
     */
    private var currentPraiseNum = 0
    private var currentCollectNum = 0
    private var currentPraise = false
    private var currentCollect = false

    private var currentShareNum = 0
    /**
     * Stays empty until initView runs; every request and posted event uses it.
     */
    private var mDataId: String = ""

    /**
     * This one object is changed in place and posted again each time, so subscribers get the same
     * instance with updated fields. initView fills in the id, and renderDetail fills in the share
     * and like values.
     */
    private val eventArticle = EventArticle("", "0", "0", false)

    override fun getToolbarTitle(): String = "资讯详情"

    override fun getMultiStateReplaceView(): View? = null

    override fun getLayoutId(): Int = R.layout.activity_article_detail


    /**
     * Connects the view model's state streams to the base class's multi-state and dialog
     * rendering.
     */
    override fun obtainViewModel(): ArticleCommentViewModel =
        ViewModelProvider(this).get(ArticleCommentViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }

    /**
     * A pull-to-refresh reloads the whole detail; getDetail ends the refresh on both success and
     * failure.
     */
    override fun onStartRefresh() {
        getDetail()
    }

    override fun initView() {
        super.initView()
        // If the extra is missing, the id is the empty string, and requests still go out with it.
        mDataId = intent.getStringExtra("id") ?: ""
        eventArticle.id = mDataId
        // Gives the view model this article's id so that comment loading targets it.
        mViewModel.putParams(Pair("id", mDataId))
        // Each new comment count is shown and broadcast with the article id, so other views can
        // update their own count.
        mViewModel.observeCommentNum().toMain().autoDisposable(scopeProvider).subscribe {
            findViewById<TextView>(R.id.tv_comment_num).text = it.toString()
            MxGlobal.bus.post(EventArticleCommentNum(mDataId, it.toString()))
        }
        // Wide viewport plus overview mode fits the page to the screen width, and zoom is turned
        // off.
        findViewById<WebView>(R.id.webContent).settings?.run {
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(false)
        }
        findViewById<LinearLayout>(R.id.btn_praise).click(scopeProvider) {
            praiseEvent()
        }
        findViewById<LinearLayout>(R.id.btn_collect).click(scopeProvider) {
            collectEvent()
        }
        findViewById<TextView>(R.id.btn_comment).setOnClickListener {
            startComment(mDataId, "ARTICLE")
        }
    }

    private fun getDetail() {
        Api.getArticleDetail(mDataId)
            // Unwrap the response; a failed response carries its message in an ErrorBody
            .flatMap {
                if (it.isSuccessful) {
                    // A successful response with no body becomes an ArticleDetail made by
                    // reflection. This needs a no-argument constructor; if newInstance throws, the
                    // throw inside flatMap goes to the error callback.
                    Single.just(it.body() ?: ArticleDetail::class.java.newInstance())
                } else {
                    // With no error body there is nothing to parse, so a generic network message
                    // is used.
                    val error = it.errorBody()?.string() ?: return@flatMap Single.error<ArticleDetail>(
                        MxHttpException("网络异常"))
                    // If the JSON has no message field, the fallback text is shown instead.
                    val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                    Single.error<ArticleDetail>(MxHttpException(errorBody.message ?: "出错了"))
                }
            }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .autoDisposable(scopeProvider)
            .subscribe({
                // Closes the loading dialog opened in doOnSubscribe. finishRefresh is called in
                // both branches so the refresh indicator never stays spinning.
                dismissDialog()
                renderDetail(it)
                mRefreshLayout.finishRefresh()
            }, {
                showErrorDialog(it.handlerErrorInfo())
                mRefreshLayout.finishRefresh()
            })
    }

    private fun renderDetail(detail: ArticleDetail) {
        val type = detail.data_article_type
        val viewCount = detail.data_view_count
        val time = detail.data_created_time
        val title = detail.data_title
        val content = detail.data_content

        // Using the API base URL as the page origin lets relative image and link paths in the
        // content resolve against that host.
        findViewById<WebView>(R.id.webContent).loadDataWithBaseURL(
            RetrofitConfig.baseUrl,
            wrapHtml(title, type, viewCount, time, content),
            "text/html",
            "utf-8",
            null
        )
        // The click handler is attached again on every render. The callback runs after
        // ArticleHelper reports a share; for example, 5 shares becomes 6 and is then broadcast.
        findViewById<LinearLayout>(R.id.btn_share).click(scopeProvider) {
            ArticleHelper.share(
                this,
                detail.data_info_url,
                mDataId,
                detail.data_title,
                detail.data_cover_image_url,
                this,
                scopeProvider
            ) {
                currentShareNum++
                findViewById<TextView>(R.id.tv_share).text = currentShareNum.toString()
                eventArticle.share = currentShareNum.toString()
                MxGlobal.bus.post(eventArticle)
            }
        }

        findViewById<TextView>(R.id.tv_praise).text = detail.data_likes
        findViewById<TextView>(R.id.tv_collect).text = detail.data_collect_count
        findViewById<TextView>(R.id.tv_share).text = detail.data_share

        // The like, collect and share counts must be decimal integer strings, because toInt throws
        // otherwise.
        currentPraiseNum = detail.data_likes.toInt()
        // Only "1" counts as already liked; any other value shows the unliked style.
        if (detail.data_is_likes == "1") {
            currentPraise = true
            findViewById<TextView>(R.id.tv_praise).setTextColor(color(R.color.colorPrimary))
            findViewById<ImageView>(R.id.iv_praise).setImageResource(R.drawable.ic_article_praise_enable)
        } else {
            currentPraise = false
            findViewById<TextView>(R.id.tv_praise).setTextColor(color("#8a8a8a"))
            findViewById<ImageView>(R.id.iv_praise).setImageResource(R.drawable.ic_article_praise)
        }
        currentCollectNum = detail.data_collect_count.toInt()
        if (detail.data_is_collect == "1") {
            currentCollect = true
            findViewById<TextView>(R.id.tv_collect).setTextColor(color(R.color.colorPrimary))
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_article_collect_enable)
        } else {
            currentCollect = false
            findViewById<TextView>(R.id.tv_collect).setTextColor(color("#8a8a8a"))
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_article_collect)
        }
        currentShareNum = detail.data_share.toInt()
        // The event is only seeded here, not posted; it is posted after a share or a like toggle.
        eventArticle.share = detail.data_share
        eventArticle.praise = detail.data_likes
        eventArticle.isPraise = currentPraise
    }

    private fun praiseEvent() {
        // The helper receives the current like state and calls back with the new one. The count is
        // adjusted from the local value, so 12 likes after unliking shows 11.
        ArticleHelper.praise(mDataId, currentPraise, this, scopeProvider) {
            currentPraise = it
            if (currentPraise) {
                currentPraiseNum += 1
                findViewById<TextView>(R.id.tv_praise).setTextColor(color(R.color.colorPrimary))
                findViewById<TextView>(R.id.tv_praise).text = currentPraiseNum.toString()
                findViewById<ImageView>(R.id.iv_praise).setImageResource(R.drawable.ic_article_praise_enable)
            } else {
                currentPraiseNum -= 1
                findViewById<TextView>(R.id.tv_praise).setTextColor(color("#8a8a8a"))
                findViewById<TextView>(R.id.tv_praise).text = currentPraiseNum.toString()
                findViewById<ImageView>(R.id.iv_praise).setImageResource(R.drawable.ic_article_praise)
            }
            eventArticle.praise = currentPraiseNum.toString()
            eventArticle.isPraise = currentPraise
            MxGlobal.bus.post(eventArticle)
        }
    }

    private fun collectEvent() {
        // The choice between add and delete is made from currentCollect when the chain is
        // subscribed, which happens at click time.
        Single.just(ReqCollect(mDataId, 4))
            .flatMap {
                if (!currentCollect) {
                    Api.addCollection(it)
                } else {
                    Api.delCollection(it)
                }
            }
            .parseIgnoreResult()
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .autoDisposable(scopeProvider)
            .subscribe({
                dismissDialog()
                // The flag flips only on success, so a failed request leaves the icon and count
                // matching the server.
                currentCollect = !currentCollect
                if (currentCollect) {
                    currentCollectNum += 1
                    findViewById<TextView>(R.id.tv_collect).text = currentCollectNum.toString()
                    findViewById<TextView>(R.id.tv_collect).setTextColor(color(R.color.colorPrimary))
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_article_collect_enable)
                } else {
                    currentCollectNum -= 1
                    findViewById<TextView>(R.id.tv_collect).text = currentCollectNum.toString()
                    findViewById<TextView>(R.id.tv_collect).setTextColor(color("#8a8a8a"))
                    findViewById<ImageView>(R.id.iv_collect).setImageResource(R.drawable.ic_article_collect)
                }
                // Unlike eventArticle, a new event object is created for each collection change.
                MxGlobal.bus.post(EventArticleCollectionChange(mDataId, currentCollect))
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    /**
     * The values are inserted as-is into the HTML template. The img rule scales pictures to the
     * WebView width, and the p rules break long words so text does not overflow sideways.
     */
    private fun wrapHtml(title: String, type: String, viewCount: String, time: String, content: String): String {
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
            }
        </style>
    </head>
    <body  style="padding:5px 0px">
        <div>
            <div style="font-weight: bold;font-size: 1.2rem;margin: 0.4rem;">$title</div>
            <div style="display: flex;justify-content: space-between;margin: 1rem 0.4rem;">
                 <div>
                     <div style="color: #999999;font-size: 0.8rem">$type / ${viewCount}浏览量</div>
                 </div>
                 <div>
                     <div style="color: #999999;font-size: 0.8rem">发表时间：$time</div>
                 </div>
             </div>
            <div style="margin: 2rem 0;">$content</div>
        </div>
    </body>
    </html>"""
    }
}
