/*
 * Shows one shop's articles through the shared article-list fragment, with pull-to-refresh turned
 * off.
 */
package com.quarania.calistar.ui.shop

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.quarania.calistar.ui.article.BaseArticleListFragment

class ShopActiveFragment : BaseArticleListFragment<ShopArticleListViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // The shop id comes from the "id" argument, or is an empty string when there are no
        // arguments or no such key.
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        mRefreshLayout.setEnableRefresh(false)

    }

    override fun obtainViewModel(): ShopArticleListViewModel {
        // The view model is scoped to this fragment and wired to multi-state and dialog rendering
        // before it is returned.
        val model = ViewModelProvider(this).get(ShopArticleListViewModel::class.java)
        renderMultiState(model)
        renderDialogState(model)
        return model
    }

}
