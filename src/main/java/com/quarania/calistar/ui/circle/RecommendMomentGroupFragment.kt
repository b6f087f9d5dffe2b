/*
 * Presents recommended moment groups in a paged list and lets the user start a post in one of
 * them. The base list fragment gets its data from RecommendMomentGroupViewModel and its rows from
 * MomentGroupAdapter. Tapping a row launches PostMomentActivity with that row's group attached.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.circle.adapter.MomentGroupItem
import com.quarania.calistar.ui.circle.adapter.MomentGroupAdapter
import com.mx.draberex.ui.list.BaseListFragment

class RecommendMomentGroupFragment : BaseListFragment<MomentGroupItem, RecommendMomentGroupViewModel>() {

    override fun obtainViewModel(): RecommendMomentGroupViewModel {
        // The renderers are registered while the view model is being handed over, so loading,
        // empty, error and dialog states are shown as the base list drives requests.
        return ViewModelProvider(this).get(RecommendMomentGroupViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<MomentGroupItem, out BaseViewHolder> {
        val adapter = MomentGroupAdapter()

        adapter.setOnItemClickListener { _, _, p ->
            val group = adapter.getItem(p)

            val intent = Intent(requireContext(), PostMomentActivity::class.java)
            // The extra key belongs to MomentGroupActivity, and the post screen has to read the
            // group back under that same key.
            intent.putExtra(MomentGroupActivity.KEY_MOMENT_GROUP, group.group)

            startActivity(intent)
        }

        return adapter
    }

}
