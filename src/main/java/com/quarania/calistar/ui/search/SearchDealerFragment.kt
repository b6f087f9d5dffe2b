/*
 * Shows dealer search results in a list that reloads each time the activity-wide
 * SearchResultViewModel emits keywords. Each emission is stored in the list ViewModel's params and
 * then triggers a load. initData refuses to load until a non-empty keyword exists, so no blank
 * search is sent. Tapping a result opens ShopActivity for that dealer.
 */
package com.quarania.calistar.ui.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.shop.ShopActivity
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.Simple4sAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.AutoDispose

class SearchDealerFragment : BaseListFragment<Simple4s, SearchDealerViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // This ViewModel is taken from the activity, so the instance is shared with other
        // fragments of that activity that ask for it, such as SearchMomentFragment.
        val searchResultViewModel =
            ViewModelProvider(requireActivity()).get(SearchResultViewModel::class.java)
        searchResultViewModel.observeSearchKeywords().toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // The keyword is stored before the reload so that getList reads it on the load
                // that follows.
                mViewModel.putParams("keywords" to it)
                // Reload directly, without the keyword check of the override
                super.initData()
            }
    }

    override fun initData() {
        val keywords = mViewModel.params["keywords"]
        // With a null or empty keyword no load starts, and the list stays as it is.
        if (!keywords.isNullOrEmpty()) {
            super.initData()
        }
    }

    override fun obtainViewModel(): SearchDealerViewModel {
        val viewModel = ViewModelProvider(this).get(SearchDealerViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<Simple4s, out BaseViewHolder> {
        val adapter = Simple4sAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val simple4s = adapter.getItem(position)
            // The item's data_id is passed on so the shop screen knows which dealer was tapped.
            ShopActivity.start(requireContext(), simple4s.data_id)
        }
        return adapter
    }
}
