/*
 * Builds a store screen with an image banner on top and two swipeable tabs below: an introduction
 * page and a local-shops page. Both tab fragments get the current port id in their arguments.
 * initView builds one list of fragment and title pairs. The indicator's adapter and the pager's
 * adapter both read from that list, and ViewPagerHelper then links the indicator to the pager.
 * initData loads the banner images for the same port, and the banner only auto-plays between
 * onResume and onPause.
 */
package com.quarania.calistar.ui.home

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.common.SimpleBannerImageLoader
import com.quarania.calistar.utils.LocationHelper
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.SimpleFragmentPagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ClipPagerTitleView
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_show_dealer.*

class ShowDealerActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_show_dealer

    override fun getMultiStateReplaceView(): View? = null

    override fun getToolbarTitle() = "智慧卖场"

    override fun initView() {
        banner?.setBannerStyle(1)
        banner?.setImageLoader(SimpleBannerImageLoader())

        //顶部Tab Fragment
        val fragmentPairs = mutableListOf<Pair<BaseFragment, String>>()
        // The order of this list sets both the page order and the title order, so index 0 is the
        // introduction and index 1 is the shops tab.
        fragmentPairs.add(
            Pair(
            ShowDealerDescFragment().apply {
                // The port id is read once, when the view is built, so a later change of port does
                // not reach an already-created tab.
                arguments = bundleOf("port" to LocationHelper.getCurrentPortId())
            },
            "卖场介绍")
        )
        fragmentPairs.add(
            Pair(
                ShowDealerBrandFragment().apply { arguments = bundleOf("port" to LocationHelper.getCurrentPortId()) },
                "本地商家")
        )

        //绑定Indicator & viewpager
        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                return ClipPagerTitleView(context).apply {
                    // The title and the page come from the same pair at the same index, so tapping
                    // title i always shows page i.
                    text = fragmentPairs[index].second
                    textSize = px(14f)
                    setTextColor(color(R.color.colorPrimary))
                    clipColor = color(R.color.white)
                    // Tapping a title only moves the pager; the indicator follows through the
                    // binding made at the end of initView.
                    setOnClickListener { view_pager.currentItem = index }
                }
            }

            override fun getCount(): Int = fragmentPairs.size

            override fun getIndicator(context: Context): IPagerIndicator? {
                // The indicator line is as thick as the indicator view's layout height, and its
                // radius is half of that so the ends are fully round; for example, a height of
                // 40px gives a radius of 20px.
                val height = top_indicator.layoutParams.height
                return LinePagerIndicator(context).apply {
                    lineHeight = height.toFloat()
                    roundRadius = (height / 2).toFloat()
                    setColors(color(R.color.colorPrimary))
                }
            }

        }
        top_indicator.navigator = commonNavigator
        // Fragments and titles are mapped from the same list in the same order, so the adapter's
        // page i and title i stay paired.
        view_pager.adapter = SimpleFragmentPagerAdapter(
            supportFragmentManager,
            fragmentPairs.mapNotNull { it.first },
            fragmentPairs.mapNotNull { it.second }
        )
        // A limit of 3 is more than the two pages, so once a tab is created it stays alive while
        // the user swipes between tabs.
        view_pager.offscreenPageLimit = 3
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the highlight too.
        ViewPagerHelper.bind(top_indicator, view_pager)
    }

    override fun initData() {
        //获取卖场轮播图
        Api.getShowDealerBanner(LocationHelper.getCurrentPortId())
            .flatMap {
                if (it.isSuccessful) {
                    // A successful response with no body becomes an empty list, so the banner is
                    // updated with nothing instead of failing.
                    Single.just(it.body() ?: emptyList())
                } else {
                    // On failure, the error body is read once as text. If it is missing, a generic
                    // network message is used; otherwise it is parsed as ErrorBody JSON, and a
                    // fallback text is used when the message field is null.
                    val errorBody = it.errorBody()?.string()
                    if (errorBody == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        val result = Gson().fromJson(errorBody, ErrorBody::class.java)
                        Single.error(MxHttpException(result.message ?: "出错了"))
                    }
                }
            }
            .toMain()
            .doOnSubscribe { showLoadingDialog() }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                banner?.update(it)
            }, {
                // The error branch shows an error dialog; only the success branch calls
                // dismissDialog.
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    override fun onResume() {
        super.onResume()
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

}
