package com.fenvevan.mxui.indicator.buildins.commonnavigator.abs;

/** A title of a CommonNavigator; implementations are Views. */
public interface IPagerTitleView {

    /**
     * How much of this title the selection covers, from 0 (not selected) to 1 (selected); while the pager
     * scrolls, the covered part starts at the left edge of the title when coveredFromLeft, else at its right edge.
     */
    void onSelectFraction(float fraction, boolean coveredFromLeft);
}
