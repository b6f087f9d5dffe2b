/*
 * Shows the shops of one port as a two-column paged grid. The port comes from the fragment's
 * arguments and is stored in the view model as a request parameter, which BaseListFragment's
 * loading then uses for each page. Tapping a shop opens its shop screen.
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

class ShowDealerBrandFragment : BaseListFragment<ShowDealerShop, ShowDealerBrandViewModel>(){

    override fun initView(parentView: View) {
        super.initView(parentView)
        mViewModel.let { vm ->
            val port = arguments?.getString("port") ?: ""
            vm.putParams("port" to port)
        }
        // Item spacing is converted from dp-like values to pixels, with no spacing on the last
        // side.
        mRecyclerView.addItemDecoration(GridSpacingDecoration(px(14f), px(18f), px(14f), 0))
    }

    /**
     * The multi-state and dialog renderers are attached to the view model before it is returned,
     * so its loading and error states show in this fragment.
     */
    override fun obtainViewModel(): ShowDealerBrandViewModel = ViewModelProvider(this)[ShowDealerBrandViewModel::class.java].let {
        renderMultiState(it)
        renderDialogState(it)
        it
    }

    override fun obtainLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

    override fun obtainAdapter(): BaseQuickAdapter<ShowDealerShop, out BaseViewHolder> {
        return ShowDealerShopAdapter().also {
            // The clicked item's data_dealer_id is passed to ShopActivity.
            it.setOnItemClickListener { _, _, position ->
                it.getItem(position).let { item ->
                    ShopActivity.start(requireContext(), item.data_dealer_id)
                }
            }
        }
    }
}
