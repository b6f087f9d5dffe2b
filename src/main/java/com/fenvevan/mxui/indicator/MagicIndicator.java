package com.fenvevan.mxui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip above a ViewPager: it shows the navigator it is given, and ViewPagerHelper.bind makes that
 * navigator follow the pager.
 */
public class MagicIndicator extends FrameLayout {

    /**
     * Null until setNavigator; ViewPagerHelper.bind reads it without a check.
     */
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    /** Replaces the shown navigator, which then builds its titles and indicator from its adapter. */
    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Drops the previous navigator, so only one is shown at a time.
        removeAllViews();
        addView(navigator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        navigator.build();
    }
}
