/*
 * Supplies the tab titles and the moving underline for a MagicIndicator that drives a ViewPager.
 * Tapping a title moves the pager to that title's index, so titles must be in page order. The
 * underline takes its size from the indicator view's own height.
 */
package com.quarania.calistar.ui.home

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ClipPagerTitleView

class PortTitleNavigatorAdapter(
    private val titles: List<String>,
    private val viewPager: ViewPager,
    private val topIndicator: MagicIndicator
) : CommonNavigatorAdapter() {

    /**
     * Called for each index in 0 until getCount(). The click listener captures index, so tapping
     * tab 1 sets the pager to page 1.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ClipPagerTitleView(context)
        titleView.text = titles[index]
        titleView.textSize = px(14f)
        titleView.setTextColor(color(R.color.colorPrimary))
        // Title text uses the primary color, with white as its clip color, so it stays readable
        // against the primary-colored indicator.
        titleView.clipColor = color(R.color.white)
        titleView.setOnClickListener { viewPager.currentItem = index }
        return titleView
    }

    override fun getCount(): Int = titles.size

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        val topHeight = topIndicator.layoutParams.height
        // The line copies the indicator's laid-out height, so the bar fills it. This needs a fixed
        // height, because match_parent or wrap_content would give a negative constant. The radius
        // is half the height with integer division, so 41 gives 20, which rounds the ends fully.
        indicator.lineHeight = topHeight
        indicator.roundRadius = topHeight / 2

        indicator.setColors(color(R.color.colorPrimary))
        return indicator
    }

}
