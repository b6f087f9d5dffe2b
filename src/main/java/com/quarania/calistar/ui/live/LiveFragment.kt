package com.quarania.calistar.ui.live

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.quarania.calistar.R
import com.quarania.calistar.event.LocationEvent
import com.quarania.calistar.ui.live.model.LiveHomePage
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentPagerAdapter
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import com.uber.autodispose.AutoDispose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows live-stream tabs built from the view model's home page data and reloads them when a
 * LocationEvent arrives through the global bus.
 */
class LiveFragment : BaseFragment() {
    private lateinit var mViewModel: LiveShowViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun getMultiStateReplaceView(): View? {
        return requireView().findViewById<LinearLayout>(R.id.layout_content)
    }

    override fun initView(parentView: View) {
        //fake status bar
        val fakeStatusBar = parentView.findViewById<View>(R.id.fake_status_bar)
        val layoutParams = fakeStatusBar.layoutParams
        // Sizes the placeholder view to the real status bar height so the content below starts
        // under the system bar.
        layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())

        requireView().findViewById<FrameLayout>(R.id.btn_search_live).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity!!, SearchLiveActivity::class.java))
            }
        })

        requireView().findViewById<TextView>(R.id.btn_trailer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity!!, LiveNoticeActivity::class.java))
            }
        })

        // The view model is assigned before the bus registration on the last line of this method.
        // A sticky LocationEvent can be delivered during registration and calls
        // mViewModel.getHomePage, so this order must be kept.
        mViewModel = ViewModelProvider(this).get(LiveShowViewModel::class.java)
        renderMultiState(mViewModel)
        renderDialogState(mViewModel)
        // Every emitted LiveHomePage rebuilds the tab strip and the pager. Results arrive on the
        // main thread, and the subscription is disposed through the fragment's scopeProvider.
        mViewModel.observeHomePage()
                .toMain()
                .`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
                    renderHomePage(it)
                }
        MxGlobal.bus.register(this)
    }

    override fun initData() {
        // The first load uses the port id currently stored in LocationHelper. Later loads come
        // from onLocationChanged with the event's port id.
        mViewModel.getHomePage(LocationHelper.currentPortId)
    }

    private fun renderHomePage(homePage: LiveHomePage) {
        val titleList: MutableList<String> = ArrayList()
        val fragments = ArrayList<Fragment>()
        // titleList and fragments are filled in the same order, so tab index i always matches page
        // i.
        for (item in homePage.navbar) {
            titleList.add(item.nameCn)

            // A navbar item whose id is exactly "11" gets a HotLiveListFragment with no arguments.
            // Every other item gets a LiveListFragment that carries its id and its group flag.
            if (item.id == "11") {
                fragments.add(HotLiveListFragment())
            } else {
                fragments.add(LiveListFragment().apply {
                    // isLiveGroup is passed as a String, for example "true", so the receiving
                    // fragment must read it as a string.
                    arguments = bundleOf("id" to item.id,
                            "group" to item.isLiveGroup.toString())
                })
            }

        }
        val titleAdapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.textSize = 17F
                simplePagerTitleView.minScale = 0.8f
                simplePagerTitleView.normalColor = color(R.color.black_33)
                // Normal and selected colours are the same, so the selected tab is shown only by
                // its scale (unselected titles shrink to 0.8) and by the indicator line.
                simplePagerTitleView.selectedColor = color(R.color.black_33)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping a title switches the pager to the page with the same index.
                        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                    }
                })
                return simplePagerTitleView

            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth set below instead of matching
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = px(2F).toFloat()
                indicator.lineWidth = px(16F).toFloat()
                indicator.setColors(color(R.color.colorPrimary))
                return indicator
            }
        }
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = titleAdapter
        requireView().findViewById<MagicIndicator>(R.id.top_indicator).navigator = commonNavigator
        // A new adapter is set on each render, which replaces the previous pages with ones built
        // from the latest navbar list.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = SimpleFragmentPagerAdapter(childFragmentManager, fragments)
        // Links page scrolling and selection on the ViewPager to the indicator so both stay in
        // step.
        ViewPagerHelper.bind(requireView().findViewById(R.id.top_indicator), requireView().findViewById(R.id.view_pager))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters in step with the registration in initView, so events stop once the view is
        // gone.
        MxGlobal.bus.unregister(this)
    }

    /**
     * sticky = true makes EventBus deliver the last posted LocationEvent right when this fragment
     * registers, not only events posted later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLocationChanged(event: LocationEvent) {
        //update current port name and id
        try {
            // requireView throws if the view no longer exists. The catch block swallows that and
            // any other exception, so the update is simply skipped.
            val tvPort = requireView().findViewById<TextView>(R.id.tv_port)
            tvPort.text = event.portName
            mViewModel.getHomePage(event.portId)
        } catch (ignored: Exception) {
        }
    }
}
