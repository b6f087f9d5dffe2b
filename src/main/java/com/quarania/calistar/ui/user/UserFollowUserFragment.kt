/*
 * Lists the users that a given user follows, using a view model wired to the base fragment's
 * multi-state and dialog rendering.
 */
package com.quarania.calistar.ui.user

import android.view.View
import androidx.lifecycle.ViewModelProvider

class UserFollowUserFragment :
    BaseUserListFragment<UserFollowUserViewModel>() {

    override fun initView(parentView: View) {
        super.initView(parentView)
        // Runs after the base setup. A missing argument is stored as an empty id.
        mViewModel.putParams("id" to arguments?.getString("id").orEmpty())
    }

    override fun obtainViewModel(): UserFollowUserViewModel =
        ViewModelProvider(this).get(UserFollowUserViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
}
