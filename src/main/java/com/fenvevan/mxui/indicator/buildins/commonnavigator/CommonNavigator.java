/*
 * Lays out a row of titles and an optional indicator, both supplied by a CommonNavigatorAdapter,
 * and keeps them in step with a pager. build() creates the views once. The three pager callbacks
 * then record the scroll position, offset, selected page and scroll state in fields. show() turns
 * those fields into a selection fraction for each title, a position for the indicator and, when
 * not in adjust mode, a horizontal scroll that keeps the moving selection centred. show() also
 * runs after every layout, because it needs the titles' measured edges.
 */
package com.fenvevan.mxui.indicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of titles from its adapter with the adapter's indicator under them. In adjust mode the titles share the
 * width equally; otherwise they keep their own widths and the row scrolls to keep the selected one in view.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    /**
     * position and offset are the page the pager is leaving and how far (0 to 1) it has moved
     * toward the next one. selected is the page last reported as chosen, and scrollState is the
     * pager's latest scroll state.
     */
    private int position, selected, scrollState;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Builds the title row and the indicator from the adapter; MagicIndicator.setNavigator calls it. */
    public void build() {
        removeAllViews();
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        // In adjust mode the row fills the strip with nothing to scroll. Otherwise the content is
        // placed in a HorizontalScrollView and may be wider than the screen.
        if (adjustMode) {
            scrollView = null;
            addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            // Added before the titles, so the indicator is drawn beneath them.
            content.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        titles = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            // A width of 0 with weight 1 gives each title an equal share of the row. With four
            // titles on a 400px strip, each gets 100px.
            titles.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        content.addView(titles, adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        show();
    }

    public void onPageScrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
        show();
    }

    /** A page chosen without a scroll (setCurrentItem(i, false)) is shown at once; else when the scroll settles. */
    public void onPageSelected(int index) {
        selected = index;
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // When the pager is idle, for example after setCurrentItem(i, false), no scroll
            // callbacks follow, so the selection is applied here with offset 0.
            onPageScrolled(index, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Snaps to the selected page when a swipe settles, which clears any leftover fraction
            // from the last onPageScrolled.
            onPageScrolled(selected, 0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child left and right edges only exist after layout, so the indicator and scroll are
        // recomputed here.
        show();
    }

    /** Marks the titles and moves the indicator (and the scroll) to the current position. */
    private void show() {
        // Nothing has been built yet.
        if (titles == null) return;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            // With position 2 and offset 0.3, title 2 gets 0.7 and title 3 gets 0.3 and is covered
            // from its left edge. All other titles get 0.
            float fraction = i == position ? 1f - offset : i == position + 1 ? offset : 0f;
            ((IPagerTitleView) titles.getChildAt(i)).onSelectFraction(fraction, i == position + 1);
        }
        if (indicator != null) indicator.onPageScrolled(titles, position, offset);
        // Skipped in adjust mode, and when position falls outside the titles.
        if (scrollView != null && position < count) {
            View from = titles.getChildAt(position);
            View to = titles.getChildAt(Math.min(position + 1, count - 1));
            // The centre moves linearly between the two titles' centres. With centres at 100 and
            // 300 and offset 0.25, it is 150. On a 200px-wide strip this scrolls to 50.
            // HorizontalScrollView clamps the value to its own scroll range.
            float center = (from.getLeft() + from.getRight()) / 2f * (1f - offset) + (to.getLeft() + to.getRight()) / 2f * offset;
            scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }
}
