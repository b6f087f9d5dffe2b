/*
 * Shows the user's order list through the shared list screen base class, which is supplied a view
 * model and an adapter, and opens the detail screen for the tapped row's trade number.
 */
package com.quarania.calistar.ui.order

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.order.adapter.Order
import com.quarania.calistar.ui.order.adapter.OrderAdapter
import com.mx.draberex.ui.list.BaseListActivity

class MyOrderActivity : BaseListActivity<Order, OrderViewModel>() {

    /**
     * The view model comes from ViewModelProvider scoped to this activity, and its state streams
     * are bound to the screen's loading and dialog rendering before the base class receives it.
     */
    override fun obtainViewModel(): OrderViewModel {
        return ViewModelProvider(this).get(OrderViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<Order, out BaseViewHolder> {
        return OrderAdapter().also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val id = adapter.getItem(position).data_out_trade_no
                OrderDetailActivity.start(this, id)
            }
        }
    }

    override fun getToolbarTitle(): String {
        return "我的订单"
    }
}
