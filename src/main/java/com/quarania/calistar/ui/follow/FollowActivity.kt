/*
 * Hosts three follow tabs, each backed by a fragment in a view pager under a top tab indicator.
 * Titles and fragments are matched by list position. Taps on the indicator move the pager, and
 * ViewPagerHelper keeps the indicator in step with swipes.
 */
package com.quarania.calistar.ui.follow

import android.view.View
import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_follow.*

class FollowActivity : BaseActivity() {

    override val toolbarTitle: String = "关注"
    override val multiStateReplaceView: View? = null

    override fun getLayoutId(): Int = R.layout.activity_follow

    override fun initView() {
        // Keep this order aligned with the fragments list, since index i of each belongs to the
        // same tab.
        val tabs = listOf("门店", "用户", "车型")
        val fragments = listOf(FollowShopFragment(), FollowUserFragment(), FollowSourceFragment())

        val commonNavigator = CommonNavigator(this).apply {
            // Adjust mode is enabled on the navigator for the three tabs.
            isAdjustMode = true
            adapter = RedLineIndicatorAdapter(tabs) { index ->
                view_pager.currentItem = index
            }
        }
        top_indicator.navigator = commonNavigator
        view_pager.adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, fragments)
        ViewPagerHelper.bind(top_indicator, view_pager)
    }

    override fun initData() {
    }
}
