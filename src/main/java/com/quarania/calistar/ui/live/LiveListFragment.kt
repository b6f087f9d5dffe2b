/*
 * Shows a pull-to-refresh list of live groups under an image banner, fed by a LiveListViewModel.
 * initView wires everything: a pull-to-refresh reloads data, the banner stream updates the Banner,
 * and the live-group stream fills the adapter and ends the refresh animation. When the host is a
 * LiveFragment, it also takes that parent's LiveShowViewModel, asks it to refresh on each pull,
 * and shows its view count in a label. initData does the first load and needs mViewModel, so it
 * depends on initView having run first; the banner autoplays only between onResume and onPause.
 */
package com.quarania.calistar.ui.live

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarania.calistar.R
import com.quarania.calistar.ui.home.LiveListViewModel
import com.quarania.calistar.ui.live.adapter.LiveGroupAdapter
import com.quarania.calistar.ui.live.adapter.LiveGroupBean
import com.quarania.calistar.ui.live.banner.LiveBannerImageLoader
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.youth.banner.Banner

class LiveListFragment : BaseFragment() {

    private val imageLoader = LiveBannerImageLoader()
    private val liveGroupAdapter = LiveGroupAdapter()
    private lateinit var mParentViewModel: LiveShowViewModel
    private lateinit var mViewModel: LiveListViewModel
    private lateinit var mRefreshLayout: SmartRefreshLayout

    override fun getMultiStateReplaceView(): View? = null

    override fun getLayoutId(): Int = R.layout.fragment_live_list

    override fun initView(parentView: View) {
        // Missing arguments fall back to an empty id and group "0"; the same id is reread in
        // initData.
        val id = arguments?.getString("id") ?: ""
        val group = arguments?.getString("group") ?: "0"
        ViewModelProvider(this).get(LiveListViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
            this.mViewModel = it
        }
        val shopNum = parentView.findViewById<TextView>(R.id.tv_car_shop_num)
        val onlineNum = parentView.findViewById<TextView>(R.id.tv_online_num)
        // The safe call leaves the banner steps as no-ops if the layout has no R.id.banner view.
        requireView().findViewById<Banner>(R.id.banner)?.setBannerStyle(1)
        requireView().findViewById<Banner>(R.id.banner)?.setImageLoader(imageLoader)
        mRefreshLayout = parentView.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Only pull-down refresh is used; the list has no paging.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.refreshes()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // mParentViewModel is only set below when the parent fragment is a LiveFragment.
                if (::mParentViewModel.isInitialized) mParentViewModel.refreshViewCount()
                // The port is read from LocationHelper on every pull, so a port change since the
                // first load is used. The third argument is true here and false in initData.
                mViewModel.loadData(id, LocationHelper.currentPortId, true)
            }
        val parent = parentFragment
        if (parent != null && parent is LiveFragment) {
            // Scoping the provider to the parent returns the parent's LiveShowViewModel instance,
            // not a new one owned by this fragment.
            mParentViewModel = ViewModelProvider(parent).get(LiveShowViewModel::class.java)
            mParentViewModel
                .observeViewCount()
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    shopNum.text = "本地商家总计: " + it.local + "家"
                    // Only the local total is shown; the online label is cleared on every
                    // emission.
                    onlineNum.text = ""
                }
        }
        mViewModel
            .observeBanner()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                requireView().findViewById<Banner>(R.id.banner)?.update(it)
            }
        mViewModel.observeLiveGroup()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                renderLiveGroup(it)
            }
        // Taps on item child views open LiveListActivity with this fragment's group and id plus
        // the tapped item's data_tage.
        liveGroupAdapter.setOnItemChildClickListener { _, _, position ->
            val item = liveGroupAdapter.getItem(position)
            LiveListActivity.start(requireContext(), group, item.data_tage, id)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .adapter = liveGroupAdapter
    }

    private fun renderLiveGroup(list: List<LiveGroupBean>) {
        liveGroupAdapter.setList(list)
        // Runs on every emission, including the first load from initData when no refresh is in
        // progress.
        mRefreshLayout.finishRefresh()
    }

    override fun initData() {
        val id = arguments?.getString("id") ?: ""
        // Every subscription above is already in place, so this first result reaches the banner
        // and the list.
        mViewModel.loadData(id, LocationHelper.currentPortId, false)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<Banner>(R.id.banner)?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Banner>(R.id.banner)?.stopAutoPlay()
    }

}
