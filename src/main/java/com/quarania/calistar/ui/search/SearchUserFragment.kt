/*
 * Shows a paged user-search result list that loads only once a keyword exists. Keywords come from
 * a view model shared across the host activity, and each new keyword stores the keyword and
 * reloads the list.
 */
package com.quarania.calistar.ui.search

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.ui.user.BaseUserListFragment
import com.mx.draberex.ext.toMain
import com.uber.autodispose.AutoDispose

class SearchUserFragment : BaseUserListFragment<SearchUserViewModel>() {
    override fun obtainViewModel(): SearchUserViewModel {
        return ViewModelProvider(this)[SearchUserViewModel::class.java].apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun initView(parentView: View) {
        super.initView(parentView)
        // Scoping to requireActivity() shares keywords with other screens of the same activity;
        // each emission calls super.initData directly, so this override's empty-keyword check is
        // bypassed here.
        ViewModelProvider(requireActivity())[SearchResultViewModel::class.java].observeSearchKeywords()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                mViewModel.putParams("keywords" to it)
                super.initData()
            }

    }

    override fun initData() {
        // Stops the base class's initial load from querying before any keyword arrives, such as
        // when the fragment first opens.
        if (mViewModel.params["keywords"].isNullOrEmpty()) {
            return
        }
        super.initData()
    }
}
