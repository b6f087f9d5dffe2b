/*
 * Shows shop users in a two-column grid whose pages come from ShopUserViewModel. initView puts the
 * "id" fragment argument into the view model's params, and getList reads it back under the same
 * key. Clicking a child view of an item opens the dialer with that user's mobile number.
 */
package com.quarania.calistar.ui.shop

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.shop.adapter.ShopUser
import com.quarania.calistar.ui.shop.adapter.ShopUserAdapter
import com.mx.draberex.ext.px
import com.mx.draberex.ui.decoration.GridSpacingDecoration
import com.mx.draberex.ui.list.BaseListFragment

class ShopUserFragment : BaseListFragment<ShopUser, ShopUserViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // A missing argument becomes "", so getList receives an empty id rather than null.
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        mRefreshLayout.setEnableRefresh(false)
        // The guard keeps a repeated initView on the same RecyclerView from adding the spacing
        // twice.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(GridSpacingDecoration(4.px, 4.px, 0, 2.px))
        }
    }

    override fun obtainViewModel(): ShopUserViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance and
        // its params survive configuration changes.
        val viewModel = ViewModelProvider(this).get(ShopUserViewModel::class.java)
        // Both renderers are hooked up before the view model is returned.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<ShopUser, out BaseViewHolder> {
        val adapter = ShopUserAdapter()
        // This handles clicks on child views only, not the whole item; an empty number does
        // nothing, and getDialIntent only opens the dialer without placing a call.
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item.data_mobile.isNotEmpty()) {
                startActivity(IntentUtils.getDialIntent(item.data_mobile))
            }
        }
        return adapter
    }

    override fun obtainLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }
}
