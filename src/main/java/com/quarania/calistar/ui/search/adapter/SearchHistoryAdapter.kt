/*
 * Binds each keyword string to the tv_btn text of the shared item_article_type_select layout, so
 * the search history shows as tag buttons.
 */
package com.quarania.calistar.ui.search.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R

/**
 * Search history keywords shown as tags.
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_article_type_select) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_btn, item)
    }
}
