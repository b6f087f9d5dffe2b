/*
 * Lists articles for the current search keyword and loads only once a keyword exists.
 */
package com.quarania.calistar.ui.search

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.quarania.calistar.ui.article.BaseArticleListFragment
import com.mx.draberex.ext.toMain
import com.uber.autodispose.AutoDispose

/**
 * 搜索 文章
 */
class SearchArticleFragment : BaseArticleListFragment<SearchArticleListViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // The view model comes from the activity, so every fragment in it sees the same keywords.
        // Each new keyword is stored as the "keywords" param, and the base load runs directly,
        // past the guard in initData.
        ViewModelProvider(requireActivity()).get(SearchResultViewModel::class.java)
            .observeSearchKeywords()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mViewModel.putParams(
                    "keywords" to it
                )
                super.initData()
            }
    }

    override fun initData() {
        // Skips the initial load while no keyword has been set yet.
        if (!mViewModel.getParams()["keywords"].isNullOrEmpty()) {
            super.initData()
        }
    }
    override fun obtainViewModel(): SearchArticleListViewModel {
        return getViewModel {
            renderMultiState(it)
            renderDialogState(it)
        }
    }
}
