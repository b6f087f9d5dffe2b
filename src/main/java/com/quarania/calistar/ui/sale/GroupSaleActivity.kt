/*
 * Builds a two-tab group-sale screen in which each tab shows a SaleFragment, and only the first
 * tab receives the current port id. A CommonNavigator with a RedLineIndicatorAdapter draws the tab
 * titles, and clicking a title switches the ViewPager. ViewPagerHelper keeps the indicator in step
 * when the pager is swiped.
 */
package com.quarania.calistar.ui.sale

import android.view.View

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.quarania.calistar.R
import com.quarania.calistar.utils.LocationHelper
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator

class GroupSaleActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_group_sale
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "团购"
    }

    override fun initData() {

    }

    override fun initView() {
        // Titles are matched to fragments by index, so tabs and tabsFragment must keep the same
        // order and length.
        val tabs = listOf("本地团购", "全国团购")
        val saleLocalFragment = SaleFragment().apply {
            // The port id is read once, at the moment the view is built.
            arguments = bundleOf("port" to LocationHelper.currentPortId)
        }
        // This fragment gets no port argument.
        val saleAllFragment = SaleFragment()
        val tabsFragment = arrayOf(
            saleLocalFragment,
            saleAllFragment
        ).toList()

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = RedLineIndicatorAdapter(
            tabs
        ) {
            // The callback receives the clicked tab index and uses it directly as the page index.
            findViewById<ViewPager>(R.id.view_pager).currentItem = it
        }
        findViewById<MagicIndicator>(R.id.top_indicator).navigator = commonNavigator
        findViewById<ViewPager>(R.id.view_pager).adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, tabsFragment)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.top_indicator), findViewById<ViewPager>(R.id.view_pager))
    }
}
