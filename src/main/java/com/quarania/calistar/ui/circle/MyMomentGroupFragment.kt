/*
 * Shows the user's own moment groups as a paged list and opens the post screen for the group that
 * is tapped. The base list fragment asks for the view model and the adapter. The view model
 * supplies the pages. A row click sends that row's group to PostMomentActivity.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.circle.adapter.MomentGroupItem
import com.quarania.calistar.ui.circle.adapter.MomentGroupAdapter
import com.mx.draberex.ui.list.BaseListFragment

class MyMomentGroupFragment : BaseListFragment<MomentGroupItem, MyMomentGroupViewModel>() {

    override fun obtainViewModel(): MyMomentGroupViewModel {
        // The multi-state and dialog renderers are attached to the view model as it is handed to
        // the base class, so the list status and dialogs follow it from the first load.
        return ViewModelProvider(this).get(MyMomentGroupViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<MomentGroupItem, out BaseViewHolder> {
        val adapter = MomentGroupAdapter()

        adapter.setOnItemClickListener { _, _, p ->
            val group = adapter.getItem(p)

            val intent = Intent(requireContext(), PostMomentActivity::class.java)
            // Only the row's group field travels in the intent, stored under the key that
            // MomentGroupActivity defines, so the post screen must read it with that same key.
            intent.putExtra(MomentGroupActivity.KEY_MOMENT_GROUP, group.group)

            startActivity(intent)
        }

        return adapter
    }
}
