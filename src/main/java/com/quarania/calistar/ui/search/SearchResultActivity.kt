/*
 * Hosts the search screen: an input box and search button feed keywords into an activity-scoped
 * SearchResultViewModel, and the five tab pages below read those keywords from that same ViewModel
 * instance. initView assigns mViewModel first, before any listener can call searchKey. A clear
 * button follows whether the box has text. Each confirmed search is also saved as a record.
 */
package com.quarania.calistar.ui.search

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.uber.autodispose.AutoDispose.autoDisposable
import kotlinx.android.synthetic.main.activity_search_result.*
import java.util.concurrent.TimeUnit

class SearchResultActivity : BaseActivity() {
    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initView() {
        mViewModel = ViewModelProvider(this).get(SearchResultViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
        // A missing extra becomes an empty key. It is still pushed, so the shared subject holds a
        // value from the start.
        val key = intent.getStringExtra("key") ?: ""
        mViewModel.putKey(key)
        // Only the keyboard's search action runs a search, and it returns true to consume the
        // event. Other actions return false so default handling continues.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey(etSearch.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
        // skipInitialValue ignores the box's state at the moment of subscribing. Later edits are
        // debounced, so the clear button only toggles once typing pauses for 300 ms.
        etSearch.textChanges().skipInitialValue().debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.ui).`as`(autoDisposable(scopeProvider))
                .subscribe {
                    if (TextUtils.isEmpty(it)) btn_clear_search.setViewGone()
                    else btn_clear_search.setViewVisible()
                }
        btn_clear_search.setOnClickListener {
            etSearch.setText(null)
        }
        // Set after the text-change subscription, so the prefilled key counts as an edit. A
        // non-empty key shows the clear button about 300 ms later without running a search.
        etSearch.setText(key)
        btnSearch.clicksThrottleFirst()
                .toMain()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    searchKey(etSearch.text.toString())
                }
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length. A tab click selects the page at that index.
        val list = listOf("经销商", "车源", "资讯", "车圈", "用户")
        val fragmentList = listOf(SearchDealerFragment(), SearchSourceFragment(), SearchArticleFragment(),
                SearchMomentFragment(), SearchUserFragment())
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = RedLineIndicatorAdapter(list) {
            view_pager.currentItem = it
        }
        top_indicator.navigator = commonNavigator
        view_pager.adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, fragmentList)
        // With five pages, a limit of four keeps every page alive whichever tab is shown, so each
        // fragment keeps its keyword subscription.
        view_pager.offscreenPageLimit = 4
        ViewPagerHelper.bind(top_indicator, view_pager)
    }

    private fun searchKey(keywords: String) {
        // Only an empty string is rejected here. Whitespace-only input passes through as a
        // keyword.
        if (keywords.isEmpty()) {
            ToastUtils.showShort("请输入搜索关键字")
            return
        }
        KeyboardUtils.hideSoftInput(this)
        // Pushing the key notifies every tab fragment subscribed to the shared ViewModel. The
        // record is saved separately in the background.
        mViewModel.putKey(keywords)
        mViewModel.addSearchRecord(keywords)
    }

    private lateinit var mViewModel: SearchResultViewModel

    override fun initData() {
    }
}
