/*
 * Lists a topic's image-text moments; after the base view setup it stores the topic id from its
 * arguments, or an empty string, as the view model's "id" param.
 */
package com.quarania.calistar.ui.circle

import android.view.View
import androidx.lifecycle.ViewModelProvider

class TopicMomentsFragment : BaseMomentListFragment<TopicMomentsViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
    }
    override fun obtainViewModel(): TopicMomentsViewModel = ViewModelProvider(this).get(TopicMomentsViewModel::class.java)
            .also {
                renderMultiState(it)
                renderDialogState(it)
            }
}
