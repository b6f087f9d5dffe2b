/*
 * Builds the moment list's view model, connects its list and dialog states to this screen, and
 * passes on the user id taken from the fragment arguments.
 */
package com.quarania.calistar.ui.user

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.ui.circle.BaseMomentListFragment

class UserMomentListFragment : BaseMomentListFragment<UserMomentListViewModel>() {
    override fun obtainViewModel(): UserMomentListViewModel {
        val viewModel = ViewModelProvider(this).get(UserMomentListViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        // A missing bundle or id argument becomes an empty id rather than null.
        viewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        return viewModel
    }
}
