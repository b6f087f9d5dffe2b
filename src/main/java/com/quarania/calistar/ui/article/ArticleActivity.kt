/*
 * Loads the article categories when the screen starts and builds a swipeable tab pager with a
 * leading unfiltered tab, then one tab per category. initView requests the article list, turns a
 * failed HTTP response into an MxHttpException, shows a loading dialog on subscribe and ties the
 * subscription to the activity's scope through AutoDispose. On success, renderPager creates the
 * fragments and their titles in matching order and connects the indicator and ViewPager both ways.
 */
package com.quarania.calistar.ui.article

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.utils.LocationHelper
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.uber.autodispose.AutoDispose
import io.reactivex.Single

class ArticleActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_article
    override fun getMultiStateReplaceView(): View? = null

    override fun initView() {
        // Only data_article_type_list is used from the result; the articles themselves are left to
        // the fragments.
        Api.getArticleList(1, 1, null, LocationHelper.currentPortId)
            .flatMap { response ->
                return@flatMap if (response.isSuccessful) {
                    // A successful response with no body falls back to an ArticleBean with empty
                    // lists.
                    Single.just(response.body() ?: ArticleBean(listOf(), listOf()))
                } else {
                    // With no readable error body, the user sees a generic network error message.
                    val text = response.errorBody()?.string()
                    if (text == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        // If the text is not valid JSON, fromJson throws inside flatMap and RxJava
                        // delivers that exception to the error callback instead.
                        val error = Gson().fromJson(text, ErrorBody::class.java)
                        Single.error(MxHttpException(error.message ?: "出错了"))
                    }
                }
            }
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }.`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                renderPager(it.data_article_type_list)

            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun renderPager(list: List<String>) {
        // An empty category list leaves the pager without an adapter, so no tabs appear.
        if (list.isEmpty()) return
        val titles = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        // Each category becomes a fragment whose "type" argument holds the category string.
        list.forEach {
            val fragment = ArticleFragment().apply {
                arguments = bundleOf("type" to it)
            }
            fragments.add(fragment)
        }
        titles.addAll(list)
        // The unfiltered fragment has no arguments and goes to index 0, and its title goes to the
        // same index on the next line, so the two lists stay aligned. For ["A","B"], the titles
        // are ["全部","A","B"] and the fragments are [all, A, B].
        fragments.add(0, ArticleFragment())
        titles.add(0, "全部")
        val commonNavigator = CommonNavigator(this)
        // Tapping tab i moves the pager to page i, which works because titles and fragments share
        // indices.
        commonNavigator.adapter = RedLineIndicatorAdapter(titles) {
            findViewById<ViewPager>(R.id.view_pager).currentItem = it
        }
        findViewById<MagicIndicator>(R.id.top_indicator).navigator = commonNavigator
        findViewById<ViewPager>(R.id.view_pager).adapter =
            SimpleFragmentStatePagerAdapter(supportFragmentManager, fragments)
        // Binding lets page swipes move the indicator, while the navigator callback above covers
        // tab taps.
        ViewPagerHelper.bind(
            findViewById(R.id.top_indicator),
            findViewById(R.id.view_pager)
        )
    }

    override fun initData() {
    }

    override fun getToolbarTitle(): String = "资讯"
}
