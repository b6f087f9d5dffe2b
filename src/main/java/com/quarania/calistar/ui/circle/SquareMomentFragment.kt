/*
 * Shows the moment square as a paged list: the view model comes from this fragment's
 * ViewModelProvider and is wired to state rendering, and each EventPostMoment reloads the list.
 */
package com.quarania.calistar.ui.circle

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventPostMoment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SquareMomentFragment : BaseMomentListFragment<SquareMomentViewModel>() {
    override fun obtainViewModel(): SquareMomentViewModel = ViewModelProvider(this)
        .get(SquareMomentViewModel::class.java)
        .also {
            renderMultiState(it)
            renderDialogState(it)
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPosted(event: EventPostMoment) {
        initData()
    }
}
