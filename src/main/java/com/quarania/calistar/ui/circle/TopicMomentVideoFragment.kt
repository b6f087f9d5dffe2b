/*
 * Lists a topic's video moments: the view model comes from this fragment's ViewModelProvider,
 * wired to state rendering, and receives the topic id from the fragment arguments.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import androidx.lifecycle.ViewModelProvider

class TopicMomentVideoFragment : BaseMomentVideoFragment<TopicMomentVideoViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // Missing arguments store an empty id.
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
    }
    override fun obtainViewModel(): TopicMomentVideoViewModel = ViewModelProvider(this).get(TopicMomentVideoViewModel::class.java)
            .also {
                renderMultiState(it)
                renderDialogState(it)
            }
}
