/*
 * Shows a shop's playback videos as a paged list and opens a player when an item is tapped. The
 * shop id comes from the fragment arguments and is stored as a view-model parameter before any
 * load uses it.
 */
package com.quarania.calistar.ui.shop

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.ui.shop.adapter.ShopPlayback
import com.quarania.calistar.ui.shop.adapter.ShopPlaybackAdapter
import com.quarania.calistar.ui.video.SimplePlayActivity
import com.mx.draberex.ui.list.BaseListFragment

class ShopLiveFragment :
    BaseListFragment<ShopPlayback, ShopPlaybackViewModel>() {

    override fun initView(parentView: View) {
        super.initView(parentView)
        // A missing "id" argument becomes an empty string, so requests still run with that value.
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        mRefreshLayout.setEnableRefresh(false)
    }

    override fun obtainViewModel(): ShopPlaybackViewModel {
        val viewModel = ViewModelProvider(this).get(ShopPlaybackViewModel::class.java)
        // Both state renderers are attached here, before the view model is returned to the base
        // list.
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<ShopPlayback, out BaseViewHolder> {
        return ShopPlaybackAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as ShopPlayback
                // Only the item's video URL is passed to the player.
                SimplePlayActivity.start(requireContext(), item.data_video_url)
            }
        }
    }
}
