/*
 * Makes a centred, single-line TextView act as a navigator title. Each onSelectFraction call from
 * CommonNavigator sets the text colour to a blend of normalColor and selectedColor by that
 * fraction. The colour setters only store their values, which take effect at the next
 * onSelectFraction call.
 */
package com.fenvevan.mxui.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A title whose text colour moves from normalColor to selectedColor as it becomes selected. */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int normalColor, selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        // 10dp horizontal padding, converted to pixels.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelectFraction(float fraction, boolean coveredFromLeft) {
        // Blends each ARGB channel linearly. Fraction 0 gives normalColor, 1 gives selectedColor,
        // and 0.5 lies halfway. coveredFromLeft is not used here.
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, fraction));
    }
}
