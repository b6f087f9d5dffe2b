/*
 * Robolectric tests for the indicator and the image pager screen. The first test builds a
 * three-page ViewPager and a MagicIndicator whose CommonNavigator makes three scaling title views,
 * binds the two, and checks both directions. A title tap moves the pager. A pager move recolors
 * and rescales the titles. The second test checks that ImagePagerActivity opens on the index it is
 * given.
 */
package com.fenvevan.mxui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvevan.mxui.image.ImagePagerActivity
import com.fenvevan.mxui.indicator.MagicIndicator
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.fenvevan.mxui.indicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MxuiTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Collects title views depth-first in child order; the test reads titles[i] as the title of
     * page i.
     */
    private fun titles(v: View): List<ScaleTransitionPagerTitleView> = when (v) {
        is ScaleTransitionPagerTitleView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { titles(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun indicatorFollowsItsPagerBothWays() {
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(c: ViewGroup, p: Int) = View(activity).also { c.addView(it) }
        }
        val indicator = MagicIndicator(activity)
        indicator.navigator = CommonNavigator(activity).apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = 3
                override fun getIndicator(context: Context) = LinePagerIndicator(context)
                override fun getTitleView(context: Context, index: Int) = ScaleTransitionPagerTitleView(context).apply {
                    normalColor = 0xFF8A8A8A.toInt()
                    selectedColor = 0xFF333333.toInt()
                    // This click handler is the title-to-pager direction; the navigator itself is
                    // not asked to move the pager.
                    setOnClickListener { pager.currentItem = index }
                }
            }
        }
        // Binding is the pager-to-indicator direction checked after the click.
        ViewPagerHelper.bind(indicator, pager)
        val titles = titles(indicator)
        // Right after binding, the pager is on page 0, so title 0 has the selectedColor set above
        // and title 1 has the normalColor.
        assertEquals(listOf(0xFF333333.toInt(), 0xFF8A8A8A.toInt()), titles.take(2).map { it.currentTextColor })
        titles[2].performClick()
        assertEquals(2, pager.currentItem)
        pager.currentItem = 1
        // With the pager on page 1, the selected title is at full scale and both others are at
        // 0.75.
        assertEquals(listOf(0.75f, 1f, 0.75f), titles.map { it.scaleX })
        assertEquals(0xFF333333.toInt(), titles[1].currentTextColor)
    }

    @Test
    fun imagePagerOpensOnTheGivenIndex() {
        // Index 2 of the three paths is the third image.
        ImagePagerActivity.startActivity(activity, arrayListOf("a.jpg", "b.jpg", "c.jpg"), 2)
        // The start is only recorded by the shadow; its intent is replayed to build the screen.
        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(ImagePagerActivity::class.java, intent).setup().get()
        assertEquals(2, screen.findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
    }
}
