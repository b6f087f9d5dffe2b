/*
 * Screen that shows a paged list of Bill items by plugging BillViewModel and BillAdapter into the
 * shared list-screen base class, with the toolbar titled 账单.
 */
package com.quarania.calistar.ui.live

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.live.adapter.Bill
import com.quarania.calistar.ui.live.adapter.BillAdapter
import com.mx.draberex.ui.list.BaseListActivity

class BillActivity : BaseListActivity<Bill, BillViewModel>() {

    override fun obtainViewModel(): BillViewModel {
        // Before the view model is returned, its multi-state and dialog state are hooked to this
        // screen's rendering.
        return ViewModelProvider(this).get(BillViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<Bill, out BaseViewHolder> {
        return BillAdapter()
    }

    override fun initView() {
        super.initView()
    }

    override fun getToolbarTitle(): String? {
        return "账单"
    }
}
