/*
 * Lets the user type or pick a search keyword and opens the result screen for it. The keyboard
 * search action, the search button and taps on history or recommended items all go through
 * searchKey. searchKey rejects empty input, stores the keyword through the view model and starts
 * SearchResultActivity. The view model is created first in initView because the delete and list
 * subscriptions below use it, and each stream is bound to scopeProvider through AutoDispose.
 * History is reloaded in onResume, so a keyword saved before leaving shows on return.
 */
package com.quarania.calistar.ui.search

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.quarania.calistar.R
import com.quarania.calistar.ui.search.adapter.SearchHistoryAdapter
import com.quarania.calistar.ui.search.adapter.SearchRecommendAdapter
import com.quarania.calistar.utils.showTipDialog
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity() {
    private lateinit var mViewModel: SearchViewModel
    private val historyAdapter = SearchHistoryAdapter()
    private val recommendAdapter = SearchRecommendAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun initData() {

    }

    override fun initView() {
        // The callback forwards each value it gets to renderMultiState and renderDialogState.
        mViewModel = getViewModel<SearchViewModel> {
            renderMultiState(it)
            renderDialogState(it)
        }
        // Returning true consumes the keyboard search action; any other action returns false and
        // keeps its default handling.
        etSearch.setOnEditorActionListener() { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchKey(etSearch.text.toString())
                    true
                }
                else -> {
                    false
                }
            }
        }
        historyAdapter.setOnItemClickListener { _, _, position ->
            historyAdapter.getItem(position).apply {
                searchKey(this)
            }
        }
        rvHistory.apply {
            layoutManager = FlexboxLayoutManager(this@SearchActivity)
            adapter = historyAdapter
        }

        recommendAdapter.setOnItemClickListener { _, _, position ->
            recommendAdapter.getItem(position).apply {
                searchKey(this)
            }
        }
        rvRecommend.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = recommendAdapter
        }
        // The clear button shows only while the box holds text. The 300 ms debounce updates it
        // only after typing pauses, including the change made by clearing, and skipInitialValue
        // ignores the text present at subscription.
        etSearch.textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                if (TextUtils.isEmpty(it)) {
                    btn_clear_search.setViewGone()
                } else {
                    btn_clear_search.setViewVisible()
                }
            }

        btn_clear_search.setOnClickListener {
            etSearch.setText(null)
        }
        btnSearch.clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                searchKey(etSearch.text.toString())
            }
        btnRemoveAll.clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // History is deleted only when the user confirms the dialog.
                showTipDialog("是否确定删除历史记录?", okEvent = {
                    mViewModel.deleteAllRecord()
                })

            }
        mViewModel.observeSearchRecommend()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                recommendAdapter.setList(it)
            }
        mViewModel.observeSearchRecord()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // With an empty history, both the title row and the list are hidden rather than
                // left showing an empty list.
                if (it.isEmpty()) {
                    layout_history_title.setViewGone()
                    rvHistory.setViewGone()
                } else {
                    layout_history_title.setViewVisible()
                    rvHistory.setViewVisible()
                }
                historyAdapter.setList(it)
            }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.getRecord()
    }

    /**
     * A null or empty keyword only shows a toast. Otherwise the keyboard is hidden, the keyword is
     * saved, and the result screen starts with it under the extra "key".
     */
    private fun searchKey(keywords: String?) {
        if (keywords.isNullOrEmpty()) {
            ToastUtils.showShort("请输入搜索关键字")
        } else {
            KeyboardUtils.hideSoftInput(this)
            mViewModel.addSearchRecord(keywords)
            startActivity<SearchResultActivity>("key" to keywords)
        }
    }

}
