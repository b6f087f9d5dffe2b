/*
 * Hosts the four circle tabs in a ViewPager driven by a top MagicIndicator, and opens search or
 * the post screen from two buttons. It registers on MxGlobal.bus when the view is built and
 * unregisters when the view is destroyed, so the sticky location subscription only writes into a
 * live view. The pager starts on the second tab.
 */
package com.quarania.calistar.ui.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quarania.calistar.R
import com.quarania.calistar.event.LocationEvent
import com.quarania.calistar.ui.search.SearchActivity
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.kongzue.dialog.v3.BottomMenu
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_circle

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initView(parentView: View) {
        // Paired with the unregister in onDestroyView; registering a sticky subscriber delivers
        // the last posted LocationEvent at once.
        MxGlobal.bus.register(this)
        parentView.findViewById<View>(R.id.fake_status_bar).layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())

        // Titles and fragments are matched by position, so both lists must stay the same length
        // and in the same order.
        val titles = listOf("关注",  "广场", "话题","小视频")

        val fragments = listOf(
            FollowCircleVideoFragment(),
            SquareMomentFragment(),
            MomentTopicFragment(),
            CircleVideoFragment()
        )

        val commonNavigator = CommonNavigator(requireContext()).apply {
            isAdjustMode = true
            // The indicator callback passes the tapped title's index, which is used directly as
            // the pager page, e.g. tapping 话题 selects index 2, MomentTopicFragment.
            adapter = RedLineIndicatorAdapter(titles) {
                requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = it
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.top_indicator).navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = SimpleFragmentStatePagerAdapter(childFragmentManager, fragments)

        // With a limit of 2, all four pages stay alive whenever the current page is one of the
        // middle two.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        ViewPagerHelper.bind(requireView().findViewById(R.id.top_indicator), requireView().findViewById(R.id.view_pager))

        requireView().findViewById<TextView>(R.id.btn_search).click(scopeProvider) {
            startActivity(Intent(activity!!, SearchActivity::class.java))
        }
        requireView().findViewById<AppCompatImageView>(R.id.btn_post).click(scopeProvider) {
            val activity = requireActivity() as AppCompatActivity
            BottomMenu.show(activity, listOf("视频", "图文")
            ) { text: String, index: Int ->
                // 视频对应发布类型 1，图文对应 0
                if (index == 0) {
                    PostMomentActivity.start(requireContext(), 1)
                } else {
                    PostMomentActivity.start(requireContext(), 0)
                }
            }
        }
    }

    override fun initData() {
        // Index 1 is 广场, so SquareMomentFragment is the page shown first, not the follow tab at
        // index 0.
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here rather than on destroy stops events from reaching a fragment whose
        // view is gone.
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLocationChanged(event: LocationEvent) {
        // Any exception, such as requireView failing with no view or tv_port not being found, is
        // swallowed, so a late location event only skips the text update.
        try {
            requireView().findViewById<TextView>(R.id.tv_port).text = event.portName
        } catch (e: Exception) {
        }
    }
}
