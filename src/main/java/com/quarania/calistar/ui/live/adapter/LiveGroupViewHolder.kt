/*
 * Row holder that owns a nested list of lives; on creation it gives rv_brand_lives a grid layout
 * and its own LiveAdapter.
 */
package com.quarania.calistar.ui.live.adapter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

class LiveGroupViewHolder(view: View) : BaseViewHolder(view) {
    val rv = view.findViewById<RecyclerView>(R.id.rv_brand_lives)
    val imgAdapter = LiveAdapter()

    init {
        // Horizontal grid with 3 rows that scrolls sideways. For example, 7 lives fill columns of
        // 3, 3 and 1.
        rv.layoutManager = GridLayoutManager(view.context, 3, GridLayoutManager.HORIZONTAL, false)
        rv.adapter = imgAdapter
    }
}
