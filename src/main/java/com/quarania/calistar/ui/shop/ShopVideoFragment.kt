/*
 * Shows shop videos in a two-column grid whose pages come from ShopVideoViewModel, filtered by the
 * "id" fragment argument. initView stores that argument as a param, and getList reads it under the
 * same key. Tapping an item plays its videoUrl in SimplePlayActivity.
 */
package com.quarania.calistar.ui.shop

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.shop.adapter.ShopVideo
import com.quarania.calistar.ui.shop.adapter.ShopVideoAdapter
import com.quarania.calistar.ui.video.SimplePlayActivity
import com.mx.draberex.ext.px
import com.mx.draberex.ui.decoration.GridSpacingDecoration
import com.mx.draberex.ui.list.BaseListFragment

class ShopVideoFragment : BaseListFragment<ShopVideo, ShopVideoViewModel>() {
    override fun initView(parentView: View) {
        super.initView(parentView)
        // A missing argument becomes "", so the request gets an empty id rather than null.
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        mRefreshLayout.setEnableRefresh(false)
        // Checking the decoration count keeps a repeated initView from stacking the spacing.
        if (mRecyclerView.itemDecorationCount == 0)
            mRecyclerView.addItemDecoration(GridSpacingDecoration(14.px, 14.px, 12.px, 2.px))
    }

    override fun obtainViewModel(): ShopVideoViewModel {
        // Scoped to this fragment, so the view model and its params outlive configuration changes.
        val viewModel = ViewModelProvider(this).get(ShopVideoViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }


    override fun obtainAdapter(): BaseQuickAdapter<ShopVideo, out BaseViewHolder> {
        val adapter = ShopVideoAdapter()
        // The whole item is clickable here, unlike the child-click handling in the user list.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            SimplePlayActivity.start(requireContext(), item.videoUrl)
        }
        return adapter
    }

    override fun obtainLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

}
