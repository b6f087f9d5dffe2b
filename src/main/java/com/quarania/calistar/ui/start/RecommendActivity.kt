/*
 * Shows a four-column grid of series loaded from the server and follows the ones the user picks.
 * The activity and the adapter share one selection set, and item clicks add to or remove from it.
 * The commit button's state and the follow request both read that set. initData fills the adapter
 * once. commit turns the set into a comma-joined id string and sends it with type 1, closing the
 * screen as soon as that request starts.
 */
package com.quarania.calistar.ui.start

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqFollow
import com.quarania.calistar.ui.start.adapter.RecommendSeries
import com.quarania.calistar.ui.start.adapter.RecommendSeriesAdapter
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_recommend.*

import retrofit2.Response

class RecommendActivity : BaseActivity() {
    /**
     * Holds the current picks; the same set instance is handed to the adapter below.
     */
    private val selectSeries = HashSet<RecommendSeries>()
    private val mAdapter = RecommendSeriesAdapter(selectSeries)
    override fun initView() {
        initToolbar {
            this.right1 {
                (it as TextView).setViewVisible()
                it.text = "跳过"
                it.setOnClickListener { finish() }
            }
        }
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.adapter = mAdapter
        // A child click flips whether the item at that position is in the set, then refreshes the
        // button; clicking the same series twice leaves it unselected.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            val recommendSeries = mAdapter.getItem(position)
            if (selectSeries.contains(recommendSeries)) {
                selectSeries.remove(recommendSeries)
            } else {
                selectSeries.add(recommendSeries)
            }
            renderCommitButton()
        }
        renderCommitButton()
        btn_commit.click(scopeProvider) {
            commit()
        }
    }

    /**
     * The button is enabled only with at least one pick, so commit is not reached from it with an
     * empty set; the label shows the count, e.g. three picks show 3.
     */
    private fun renderCommitButton() {
        val selectCount = selectSeries.size
        btn_commit.isEnabled = selectCount > 0
        btn_commit.text = "选好了（${selectCount}个）"
    }

    override fun initData() {
        // A non-success response becomes a Single error carrying the error body's message, or a
        // fallback text when that message is null, or a separate fallback when there is no error
        // body; a success with a null body yields an empty list.
        Api.getRecommendSeries().flatMap { response: Response<List<RecommendSeries>> ->
            if (response.isSuccessful) {
                return@flatMap Single.just(
                    response.body() ?: emptyList()
                )
            } else {
                response.errorBody()?.run {
                    val body = Gson().fromJson(
                        this.string(),
                        ErrorBody::class.java
                    )
                    return@flatMap Single.error(
                        MxHttpException(body.message ?: "出错了")
                    )
                }
                return@flatMap Single.error(
                    MxHttpException("网络异常")
                )
            }
        }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                {
                    dismissDialog()
                    mAdapter.setList(it)
                },
                {
                    showErrorDialog(it.handlerErrorInfo())
                }
            )
    }

    private fun commit() {
        // Appends a comma after every id, then drops the last one, e.g. ids 3 and 7 give "3,7,"
        // and then "3,7"; the order follows HashSet iteration.
        var followIds = ""
        for (series in selectSeries) {
            followIds += "${series.data_series_id},"
        }
        followIds = followIds.substringBeforeLast(",")
        Api.addFollow(
            ReqFollow(
                ids = followIds,
                type = 1
            )
        ).parseIgnoreResult()
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
                finish()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "关注车系"
    }
}
