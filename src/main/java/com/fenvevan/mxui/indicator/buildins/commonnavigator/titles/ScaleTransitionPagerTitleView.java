package com.fenvevan.mxui.indicator.buildins.commonnavigator.titles;

import android.content.Context;

/** A colour-transition title that also grows from minScale of its size to full size as it becomes selected. */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelectFraction(float fraction, boolean coveredFromLeft) {
        super.onSelectFraction(fraction, coveredFromLeft);
        // With minScale 0.75, a fraction of 0.5 gives 0.875.
        float scale = minScale + (1f - minScale) * fraction;
        // Scales about the pivot without changing the layout size.
        setScaleX(scale);
        setScaleY(scale);
    }
}
