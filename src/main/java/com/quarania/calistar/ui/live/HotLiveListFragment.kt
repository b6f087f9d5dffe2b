/*
 * Shows the hot live list with a banner on top and a shop count line fed by the parent
 * LiveFragment's view model. Banner images come from this fragment's view model and are drawn by
 * LiveBannerImageLoader. Banner auto play follows onResume and onPause. The parent view model is
 * set only when the parent is a LiveFragment, yet initData and onStartRefresh use it, so initView
 * must run first under that parent.
 */
package com.quarania.calistar.ui.live

import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.ui.live.adapter.LiveAdapterLarge
import com.quarania.calistar.ui.live.banner.LiveBannerImageLoader
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.list.BaseListFragment
import com.uber.autodispose.AutoDispose
import com.youth.banner.Banner

class HotLiveListFragment : BaseListFragment<SimpleLive, HotLiveListViewModel>() {
    private val imageLoader = LiveBannerImageLoader()
    private lateinit var mParentViewModel: LiveShowViewModel
    override fun obtainViewModel(): HotLiveListViewModel {
        return ViewModelProvider(this).get(HotLiveListViewModel::class.java).also {
            renderMultiState(it)
            renderDialogState(it)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleLive, out BaseViewHolder> {
        return LiveAdapterLarge().also {
            // Tapping a row opens live playback for that item's id.
            it.setOnItemClickListener { _, _, position ->
                val item = it.getItem(position)
                LivePlayActivity.start(requireContext(), item.id)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_list
    }


    override fun initView(parentView: View) {
        super.initView(parentView)


        val tvShopNum = parentView.findViewById<TextView>(R.id.tvShopNum)
        val tvOnline = parentView.findViewById<TextView>(R.id.tvOnline)

        // The banner is looked up each time and may be absent from the layout, in which case the
        // ?.run calls do nothing.
        requireView().findViewById<Banner>(R.id.banner)?.run {
            setBannerStyle(1)
        }

        requireView().findViewById<Banner>(R.id.banner)?.run {
            setImageLoader(imageLoader)
        }


        val parent = parentFragment
        if (parent is LiveFragment) {
            mParentViewModel = ViewModelProvider(parent).get(LiveShowViewModel::class.java)
            // Each count update rewrites the shop total and clears the online text, and the
            // subscription is tied to scopeProvider.
            mParentViewModel.observeViewCount().toMain().`as`(AutoDispose.autoDisposable((scopeProvider))).subscribe {
                tvShopNum.text = "本地商家总计: ${it.local}家"
                tvOnline.text = ""
            }
        }
        mViewModel.observeBanner().toMain().`as`(AutoDispose.autoDisposable((scopeProvider)))
            .subscribe {
                // Each banner list emitted by the view model replaces the banner's content.
                requireView().findViewById<Banner>(R.id.banner)?.update(it)
            }


    }

    override fun onStartRefresh() {
        // Only the parent's counts are reloaded here; the banner is not reloaded.
        mParentViewModel.refreshViewCount()

    }

    override fun initData() {
        super.initData()
        mViewModel.loadBanner()
        // The banner and shop counts load here with the initial data.
        mParentViewModel.refreshViewCount()
    }


    override fun onResume() {
        super.onResume()
        requireView().findViewById<Banner>(R.id.banner)?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Banner>(R.id.banner)?.stopAutoPlay()
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }


}
