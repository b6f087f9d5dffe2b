/*
 * Shows an article list filtered by the "type" argument, using a ViewModel scoped to this fragment
 * that is wired into the base class's multi-state and dialog rendering.
 */
package com.quarania.calistar.ui.article

import android.view.View
import androidx.lifecycle.ViewModelProvider

class ArticleFragment : BaseArticleListFragment<ArticleListViewModel>() {

    override fun obtainViewModel(): ArticleListViewModel {
        val viewModel = ViewModelProvider(this).get(ArticleListViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun initView(parentView: View) {
        super.initView(parentView)
        // If there are no arguments or no type key, the filter becomes an empty string.
        mViewModel.putParams("type" to (arguments?.getString("type") ?: ""))
    }
}
