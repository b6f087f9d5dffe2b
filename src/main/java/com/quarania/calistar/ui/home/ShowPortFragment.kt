/*
 * Shows one port's page: an image banner on top and two tabs, a description and a dealer list,
 * switched by a MagicIndicator over a ViewPager. The port id and title arrive through the
 * arguments Bundle set by instance and are passed on to the child fragments. Banner images are
 * fetched once in initView, and autoplay runs only between onResume and onPause.
 */
package com.quarania.calistar.ui.home

import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.home.banner.HomeBannerImageLoader
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentPagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.uber.autodispose.AutoDispose
import com.youth.banner.Banner

class ShowPortFragment : BaseFragment() {
    companion object {
        /**
         * Use this rather than the constructor so the port and title keys are present. Without
         * them, both child fragments receive a null port id.
         */
        fun instance(portId: String, title: String): ShowPortFragment =
            ShowPortFragment().apply {
                arguments = bundleOf("port" to portId, "title" to title)
            }
    }

    /**
     * Assigned in initView. onResume and onPause also use it, so initView must run before onResume
     * or the lateinit access throws.
     */
    private lateinit var banner: Banner
    override fun initView(parentView: View) {
        banner = parentView.findViewById(R.id.banner)
        val magicIndicator = parentView.findViewById<MagicIndicator>(R.id.magic_indicator)
        // The pager id comes from the indicator library's R class, so the layout must use that id.
        val viewPager = parentView.findViewById<ViewPager>(com.fenvevan.mxui.R.id.view_pager)
        banner.setBannerStyle(1)
        banner.setImageLoader(HomeBannerImageLoader())

        val portId = arguments?.getString("port")
        val title = arguments?.getString("title")
        // Titles and frags are matched by index, so tab 0 shows PortDescFragment and tab 1 shows
        // PortDealerFragment. Keep both lists in the same order.
        val indicators = listOf("口岸介绍", "口岸经销商")
        val frags = listOf(
            PortDescFragment().apply {
                arguments = bundleOf("port" to portId, "title" to title)
            },
            PortDealerFragment().apply {
                arguments = bundleOf("port" to portId)
            }
        )
        val navigator = CommonNavigator(requireContext())
        navigator.adjustMode = true
        navigator.adapter = PortTitleNavigatorAdapter(indicators, viewPager, magicIndicator)
        magicIndicator.navigator = navigator
        viewPager.adapter = SimpleFragmentPagerAdapter(childFragmentManager, frags, indicators)
        // Binding makes the indicator follow pager swipes, while the title click listeners move
        // the pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager)

        // Non-success responses become errors through ResponseToSingle. The subscription is
        // disposed through scopeProvider, and any error is dropped, leaving the banner unchanged.
        Api.getShowPortBanner(portId)
            .flatMap(ResponseToSingle())
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                {
                    banner.update(it)
                },
                IgnoreErrorConsumer
            )
    }

    override fun getLayoutId(): Int = R.layout.fragment_show_port

    override fun initData() {
    }

    override fun getMultiStateReplaceView(): View? = null

    override fun onResume() {
        super.onResume()
        banner.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner.stopAutoPlay()
    }
}
