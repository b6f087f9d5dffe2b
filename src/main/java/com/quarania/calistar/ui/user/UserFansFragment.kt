/*
 * Puts the "id" argument into a UserFansViewModel's params. Before returning the model, it links
 * it to the base fragment's multi-state and dialog rendering.
 */
package com.quarania.calistar.ui.user

import android.view.View

import androidx.lifecycle.ViewModelProvider

class UserFansFragment : BaseUserListFragment<UserFansViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        val id = arguments?.getString("id") ?: ""
        mViewModel.putParams("id" to id)
    }

    override fun obtainViewModel(): UserFansViewModel {
        val model = ViewModelProvider(this).get(UserFansViewModel::class.java)
        renderMultiState(model)
        renderDialogState(model)
        return model
    }
}
