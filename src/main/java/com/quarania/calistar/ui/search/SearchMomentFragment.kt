/*
 * A moment search tab that uses the same keyword flow as SearchDealerFragment. It listens to the
 * activity-scoped SearchResultViewModel, stores each keyword in its ViewModel's params and
 * reloads. It skips loading while the keyword is null or empty.
 */
package com.quarania.calistar.ui.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.ui.circle.BaseMomentListFragment
import com.mx.draberex.ext.toMain
import com.uber.autodispose.AutoDispose

class SearchMomentFragment : BaseMomentListFragment<SearchMomentListViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        val searchResultViewModel =
            ViewModelProvider(requireActivity()).get(SearchResultViewModel::class.java)
        searchResultViewModel.observeSearchKeywords().toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mViewModel.putParams("keywords" to it)
                // Reload directly, without the keyword check of the override
                super.initData()
            }
    }

    override fun initData() {
        val keywords = mViewModel.params["keywords"]
        // Loads started by the base class are suppressed until a keyword has arrived.
        if (!keywords.isNullOrEmpty()) {
            super.initData()
        }
    }

    override fun obtainViewModel(): SearchMomentListViewModel {
        // This ViewModel is scoped to this fragment, unlike SearchResultViewModel, so its params
        // stay separate from the dealer list's.
        val viewModel = ViewModelProvider(this).get(SearchMomentListViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }
}
