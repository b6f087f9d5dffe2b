/*
 * Shows the car-source tab of the search results. It listens to the activity's keyword stream,
 * stores each keyword in its own list ViewModel's params, and starts a load. Tapping a row opens
 * the detail screen for that car. Loads only begin once a keyword is present, because the initData
 * override gates the base-class initial load.
 */
package com.quarania.calistar.ui.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.model.SimpleCar
import com.quarania.calistar.ui.source.SourceDetailActivity
import com.quarania.calistar.ui.source.adapter.SourceAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.AutoDispose.autoDisposable

class SearchSourceFragment : BaseListFragment<SimpleCar, SearchSourceListViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        val parentViewModel = ViewModelProvider(requireActivity()).get(SearchResultViewModel::class.java)
        parentViewModel.observeSearchKeywords().toMain()
                .`as`(autoDisposable(scopeProvider))
                .subscribe {
                    // Calls the base initData directly, bypassing this class's empty-keyword
                    // check, so every distinct keyword emitted triggers a load.
                    mViewModel.putParams("keywords" to it)
                    super.initData()
                }
    }

    override fun initData() {
        // Initial loads are skipped until a keyword has been stored in params.
        val keyWords = mViewModel.params["keywords"]
        if (!keyWords.isNullOrEmpty()) super.initData()
    }

    override fun obtainViewModel(): SearchSourceListViewModel {
        // Scoped to this fragment, unlike the keyword ViewModel, which is taken from the activity.
        return ViewModelProvider(this).get(SearchSourceListViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleCar, out BaseViewHolder> {
        val adapter = SourceAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            // The tapped car's data_id identifies which detail to open.
            SourceDetailActivity.start(requireContext(), data.data_id)
        }
        return adapter
    }
}
