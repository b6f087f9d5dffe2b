/*
 * Gives the follow tab a moment list backed by a FollowCircleVideoViewModel scoped to this
 * fragment.
 */
package com.quarania.calistar.ui.circle

import androidx.lifecycle.ViewModelProvider

class FollowCircleVideoFragment : BaseMomentListFragment<FollowCircleVideoViewModel>() {
    override fun obtainViewModel(): FollowCircleVideoViewModel {
        return ViewModelProvider(this).get(FollowCircleVideoViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

}
