/*
 * Shows the fans user list by giving BaseUserListFragment a FansUserViewModel whose multi-state
 * and dialog state the fragment renders.
 */
package com.quarania.calistar.ui.mine

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.ui.user.BaseUserListFragment

class MyFansFragment : BaseUserListFragment<FansUserViewModel>() {
    override fun obtainViewModel(): FansUserViewModel {
        return ViewModelProvider(this).get(FansUserViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }
}
