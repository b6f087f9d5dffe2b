/*
 * A lazily built popup whose content is a white vertical RecyclerView of string options. The
 * adapter gets the index of the current value when the popup is constructed. When the view is
 * created, the popup wires the click handler and fills the list. A tap dismisses the popup first
 * and then hands the chosen string to onSelect.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.ui.source.adapter.SimpleScreenAdapter
import razerdp.basepopup.BaseLazyPopupWindow

/**
 * Popup list of options with the current one marked; tapping an option closes the popup and
 * passes the option on.
 */
class ScreenSimpleSelectDialog(context: Context,
                               val items: List<String>,
                               val selected: String,
                               val onSelect: (String) -> Unit) : BaseLazyPopupWindow(context) {

    /**
     * indexOf gives -1 when selected is not among items, and that index is what the adapter
     * receives.
     */
    private val mAdapter = SimpleScreenAdapter(items.indexOf(selected))

    override fun onCreateContentView(): View {
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(0xFFFFFFFF.toInt())
            adapter = mAdapter
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        mAdapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // position indexes items directly, because setList below fills the adapter with that
            // same list.
            onSelect(items[position])
        }
        mAdapter.setList(items)
    }
}
