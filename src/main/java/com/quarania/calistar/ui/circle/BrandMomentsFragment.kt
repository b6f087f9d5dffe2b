/*
 * Moment list for a single brand: it reads the "id" argument and hands it to the view model as a
 * request parameter.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import androidx.lifecycle.ViewModelProvider

class BrandMomentsFragment : BaseMomentListFragment<BrandMomentsViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)

        // When there are no arguments or no id entry, the parameter is still set, to an empty
        // string.
        mViewModel.putParams(
            "id" to (arguments?.getString("id") ?: "")
        )
    }

    override fun obtainViewModel(): BrandMomentsViewModel {
        val viewModel = ViewModelProvider(this).get(BrandMomentsViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }
}
