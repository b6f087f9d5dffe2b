/*
 * Shows four fragments in a swipeable pager under a tab indicator that adjusts its tabs to fit the
 * width. Tapping a tab moves the pager, and ViewPagerHelper.bind moves the indicator when the user
 * swipes, so the two stay in step. Other screens open it through start.
 */
package com.quarania.calistar.ui.circle

import android.app.Activity
import android.view.View
import com.quarania.calistar.R
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.activity_moment_group.*
import org.jetbrains.anko.startActivity

class MomentGroupActivity : BaseActivity() {
    override fun getToolbarTitle(): String = "车友圈"

    override fun getLayoutId(): Int = R.layout.activity_moment_group

    override fun getMultiStateReplaceView(): View? = null

    override fun initData() {

    }

    override fun initView() {

        // Titles and fragments are matched by index, so adding, removing or reordering a tab means
        // changing both lists together.
        val titles = listOf("我的", "推荐", "热门", "车系")
        val fragmentList = listOf<BaseFragment>(
            MyMomentGroupFragment(),
            RecommendMomentGroupFragment(),
            HotMomentGroupFragment(),
            MomentBrandFragment()
        )

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        // The lambda gets the tapped tab's index, which is also the fragment's position in the
        // pager.
        commonNavigator.adapter = RedLineIndicatorAdapter(titles){
            view_pager.currentItem = it
        }
        top_indicator.navigator = commonNavigator
        view_pager.adapter = SimpleFragmentStatePagerAdapter(supportFragmentManager, fragmentList)
        // The pager keeps up to three pages on each side of the current one, so with four pages
        // none is destroyed while swiping.
        view_pager.offscreenPageLimit = 3
        ViewPagerHelper.bind(top_indicator, view_pager);

    }

    companion object {
        const val KEY_MOMENT_GROUP = "moment_group"
        const val REQ_MOMENT_GROUP = 0x1d9

        fun start(context: Activity) {
            context.startActivity<MomentGroupActivity>()
        }
    }

}
