/*
 * Builds the browsing history screen as a tab indicator above a ViewPager. The pager holds
 * article, shop and source history fragments, and the tab titles are in the same order. Tapping a
 * tab sets the pager page, and ViewPagerHelper.bind makes the indicator follow swipes, so both
 * stay on the same index.
 */
package com.quarania.calistar.ui.history

import android.view.View
import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_history.*

/**
 * function: 我的浏览记录
 */
class HistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String = "浏览历史"


    override fun initView() {
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length; for example, tab 1 shows HistoryShopFragment.
        val titleList = listOf("资讯", "门店", "车型")
        val fragments = listOf(
                HistoryArticleFragment(),
                HistoryShopFragment(),
                HistorySourceFragment()
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.apply {
            adjustMode = true
            // The callback receives the tapped tab's index and uses it directly as the pager page.
            adapter = RedLineIndicatorAdapter(titleList) { position ->
                view_pager.currentItem = position
            }
        }
        top_indicator.navigator = commonNavigator
        view_pager.adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, fragments)
        ViewPagerHelper.bind(top_indicator, view_pager)
    }

    // The activity loads nothing itself; it only hosts the pager.
    override fun initData() {
    }

}
