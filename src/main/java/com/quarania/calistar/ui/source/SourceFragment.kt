/*
 * Sets up a two-tab screen: a navigator built from RedLineIndicatorAdapter sits in the
 * MagicIndicator above a ViewPager holding two SourceRegionFragment pages. Tapping a tab sets the
 * pager's current item, and ViewPagerHelper.bind keeps the indicator in step with swipes, so the
 * titles and fragment lists must keep the same order and length.
 */
package com.quarania.calistar.ui.source

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator

class SourceFragment : BaseFragment() {

    override fun initView(parentView: View) {
        // Sizes the spacer view to the status bar height so that the content below it starts under
        // the status bar.
        val fakeStatusBar = parentView.findViewById<View>(R.id.fake_status_bar)
        val layoutParams = fakeStatusBar.layoutParams
        layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())
        val titles = listOf("中规车", "平行车")
        // Page order pairs with titles: the first tab shows instance("2") and the second shows
        // instance("1").
        val fragmentList = listOf(SourceRegionFragment.instance("2"), SourceRegionFragment.instance("1"))
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.isAdjustMode = true
        // The pager is looked up again through requireView on each tap, so this works only while
        // the fragment's view exists.
        commonNavigator.adapter = RedLineIndicatorAdapter(titles) { index ->
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index }
        requireView().findViewById<MagicIndicator>(R.id.top_indicator).navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter =
            SimpleFragmentStatePagerAdapter(childFragmentManager, fragmentList, titles)
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.top_indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_source

    // 不用
    override fun getMultiStateReplaceView(): View? = null
}
