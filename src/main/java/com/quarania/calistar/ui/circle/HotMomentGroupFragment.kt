/*
 * Shows hot moment groups as a list on BaseListFragment. obtainViewModel creates a
 * HotMomentGroupViewModel scoped to this fragment and connects its multi-state and dialog
 * rendering. obtainAdapter supplies a MomentGroupAdapter whose item taps open PostMomentActivity
 * for the chosen group.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.circle.adapter.MomentGroupItem
import com.quarania.calistar.ui.circle.adapter.MomentGroupAdapter
import com.mx.draberex.ui.list.BaseListFragment

class HotMomentGroupFragment : BaseListFragment<MomentGroupItem, HotMomentGroupViewModel>() {
    override fun obtainViewModel(): HotMomentGroupViewModel {
        return ViewModelProvider(this).get(HotMomentGroupViewModel::class.java).also {
            // Both render hooks are attached before the view model is returned to the base class,
            // so its state changes are observed from the start.
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<MomentGroupItem, out BaseViewHolder> {
        return MomentGroupAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                // Opens the post screen with the tapped item's group under the KEY_MOMENT_GROUP
                // extra, which the receiving activity reads by that key.
                startActivity(Intent(requireContext(), PostMomentActivity::class.java).apply {
                    putExtra(MomentGroupActivity.KEY_MOMENT_GROUP, item.group)
                })
            }
        }
    }
}
