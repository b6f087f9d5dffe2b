/*
 * Shows the dealer shops of one port in a two-column grid. The port comes from the fragment
 * arguments and is stored as a param of PortDealerViewModel, which loads the pages. Tapping a shop
 * opens ShopActivity for that shop's dealer id.
 */
package com.quarania.calistar.ui.home

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.home.adapter.ShowDealerShop
import com.quarania.calistar.ui.home.adapter.ShowDealerShopAdapter
import com.quarania.calistar.ui.shop.ShopActivity
import com.mx.draberex.ext.px
import com.mx.draberex.ui.decoration.GridSpacingDecoration
import com.mx.draberex.ui.list.BaseListFragment

class PortDealerFragment : BaseListFragment<ShowDealerShop, PortDealerViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // A missing bundle or a missing "port" key is stored as an empty string rather than null.
        mViewModel.putParams("port" to (arguments?.getString("port") ?: ""))
        mRecyclerView.addItemDecoration(GridSpacingDecoration(14f.px, 18f.px, 14f.px, 0))
    }

    override fun obtainViewModel(): PortDealerViewModel {
        // The view model is scoped to this fragment. Its multi-state and dialog state are rendered
        // by the fragment before it is returned.
        return ViewModelProvider(this).get(PortDealerViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun obtainLayoutManager(): RecyclerView.LayoutManager {
        // Two columns. The spacing decoration in initView is applied to this grid.
        return GridLayoutManager(requireContext(), 2)
    }

    override fun obtainAdapter(): BaseQuickAdapter<ShowDealerShop, out BaseViewHolder> {
        return ShowDealerShopAdapter().apply {
            setOnItemClickListener { _, view, position ->
                val showDealerShop = getItem(position)
                // The item is looked up by the clicked position. Only its data_dealer_id is passed
                // on.
                ShopActivity.start(requireContext(), showDealerShop.data_dealer_id)
            }
        }
    }
}
