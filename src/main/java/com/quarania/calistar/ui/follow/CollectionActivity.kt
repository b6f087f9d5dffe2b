/*
 * Two-tab screen whose tabs, "资讯" and "车圈", page between the collected-article and collected-video
 * fragments. The title list and the fragment list must stay in the same order, because a tab's
 * index is used directly as the pager item.
 */
package com.quarania.calistar.ui.follow

import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import android.view.View
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity: BaseActivity() {
    override fun getToolbarTitle(): String = "我的收藏"

    override fun getLayoutId() = R.layout.activity_collection

    override fun getMultiStateReplaceView(): View? = null

    override fun initData() {

    }

    override fun initView() {
        val fragmentList = listOf(CollectionArticleFragment(), CollectionVideoFragment())
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter =
            RedLineIndicatorAdapter(
                listOf("资讯", "车圈")) {
                // Tapping a tab selects that index, so "车圈" (index 1) shows
                // CollectionVideoFragment.
                view_pager.currentItem = it
            }
        top_indicator.navigator = navigator
        view_pager.adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, fragmentList)
        // Links pager scrolling back to the indicator, so swiping also moves the tab indicator.
        ViewPagerHelper.bind(top_indicator, view_pager)

    }
}
