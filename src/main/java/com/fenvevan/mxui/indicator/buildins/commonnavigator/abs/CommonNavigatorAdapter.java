package com.fenvevan.mxui.indicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives a CommonNavigator its titles (views implementing IPagerTitleView) and the indicator drawn under them. */
public abstract class CommonNavigatorAdapter {

    /**
     * build reads this once, so a changed count needs a new build.
     */
    public abstract int getCount();

    /**
     * Must return a View, because build casts it.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for a strip without a mark under the titles. */
    public abstract IPagerIndicator getIndicator(Context context);
}
