package com.fenvevan.mxui.indicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/** The mark drawn under the titles of a CommonNavigator; implementations are Views as large as the title row. */
public interface IPagerIndicator {

    /** The mark stands offset (0 to 1) of the way from the title at position to the next child of titles. */
    void onPageScrolled(ViewGroup titles, int position, float offset);
}
