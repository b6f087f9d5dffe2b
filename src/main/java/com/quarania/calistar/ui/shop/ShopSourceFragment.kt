/*
 * Shows a shop's dealer sources in a two-column grid, with a horizontal region filter above it.
 * The shop id from the arguments and the chosen region are kept as view-model parameters. Tapping
 * a region updates its parameter and reloads the list. Region options arrive from the view model's
 * stream on the main thread, and tapping a source opens the dealer source list for that shop.
 */
package com.quarania.calistar.ui.shop

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.ui.shop.adapter.RegionScreenBean
import com.quarania.calistar.ui.shop.adapter.TodayPrice
import com.quarania.calistar.ui.shop.adapter.TodayPriceAdapter
import com.quarania.calistar.ui.shop.adapter.TodayRegionAdapter
import com.quarania.calistar.ui.source.SourceListActivity
import com.quarania.calistar.ui.source.SourceType
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.decoration.GridSpacingDecoration
import com.mx.draberex.ui.list.BaseListFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.autoDisposable

class ShopSourceFragment : BaseListFragment<TodayPrice, ShopSourceViewModel>() {

    private val regionAdapter = TodayRegionAdapter()

    override fun initView(parentView: View) {
        super.initView(parentView)
        mViewModel.putParams("id" to (arguments?.getString("id") ?: ""))
        // Region updates are delivered on the main thread and end with the fragment's scope, so
        // rendering runs on the UI thread.
        mViewModel.observeRegionState().toMain()
            .autoDisposable(scopeProvider).subscribe { renderRegionScreen(it) }
        mRefreshLayout.setEnableRefresh(false)
        // This check stops repeated initView calls from adding another spacing decoration to the
        // same RecyclerView.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(
                GridSpacingDecoration(
                    14f.px(),
                    14f.px(), 12f.px(), 2f.px()
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvRegion)
            .layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvRegion).adapter = regionAdapter

        // The region is marked as selected and stored before initData runs, so the reload uses the
        // new region and not the old one.
        regionAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as RegionScreenBean

            regionAdapter.setSelectRegion(item.id)

            mViewModel.putParams("region" to item.id)

            initData()
        }
    }

    override fun obtainLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    /**
     * An empty region list hides the filter row. Otherwise the row is shown and the adapter's list
     * is replaced.
     */
    private fun renderRegionScreen(dataList: List<RegionScreenBean>) {
        if (dataList.isEmpty()) requireView().findViewById<RecyclerView>(R.id.rvRegion)
            .setViewGone()
        else requireView().findViewById<RecyclerView>(R.id.rvRegion).setViewVisible()

        regionAdapter.setList(
            dataList
        )
    }

    override fun obtainViewModel(): ShopSourceViewModel {
        val viewModel = ViewModelProvider(this).get(ShopSourceViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<TodayPrice, out BaseViewHolder> {
        return TodayPriceAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as TodayPrice
                // The cast relies on initView having stored "id" as a String, which it always
                // does, even if the value is empty.
                SourceListActivity.start(
                    requireContext(),
                    SourceType.DEALER,
                    item.data_name,
                    mViewModel.params["id"] as String,
                    "",
                    item.data_id
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_source
    }
}
