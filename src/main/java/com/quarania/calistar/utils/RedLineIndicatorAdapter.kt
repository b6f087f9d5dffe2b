/*
 * Feeds a CommonNavigator tab strip. getCount gives one scaling title view per string in titles,
 * and each title passes its index to itemClick when tapped. getIndicator draws a rounded line in
 * the primary colour under the selected tab.
 */
package com.quarania.calistar.utils

import android.content.Context

import com.quarania.calistar.R
import com.mx.draberex.ext.color
import com.mx.draberex.ext.px
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView

class RedLineIndicatorAdapter(private val titles:List<String>,private val itemClick:((index:Int)->Unit)?):CommonNavigatorAdapter() {


    override fun getCount(): Int {
        return titles.size
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY keeps the line at the fixed 16 width converted through px, rather than
        // following the width of the title.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = 2F.px
        indicator.lineWidth = 16F.px
        indicator.setColors(color(R.color.colorPrimary))
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
        val title = ScaleTransitionPagerTitleView(context)
        title.setTextSize(17F)
        // As the pager moves, each title shifts between the grey normal colour and black_33 when
        // selected.
        title.setNormalColor(color("#8A8A8A"))
        title.setSelectedColor(color(R.color.black_33))
        title.setText(titles[index])
        // When itemClick is null, tapping a title does nothing.
        title.setOnClickListener { itemClick?.invoke(index)  }

        return title
    }
}
