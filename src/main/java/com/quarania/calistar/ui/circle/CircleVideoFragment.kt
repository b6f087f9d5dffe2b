/*
 * Shows the video moment list with a CircleVideoViewModel scoped to this fragment, and reruns
 * initData whenever an EventPostMoment arrives so a new post can appear.
 */
package com.quarania.calistar.ui.circle

import androidx.lifecycle.ViewModelProvider
import com.quarania.calistar.event.EventPostMoment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleVideoFragment : BaseMomentVideoFragment<CircleVideoViewModel>() {
    override fun obtainViewModel(): CircleVideoViewModel {
        return ViewModelProvider(this).get(CircleVideoViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentPosted(event: EventPostMoment) {
        initData()
    }

}
