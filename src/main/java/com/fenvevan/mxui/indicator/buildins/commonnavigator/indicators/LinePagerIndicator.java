package com.fenvevan.mxui.indicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;

import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line along the bottom under the selected title, sliding with the pager. By default it is as wide as the
 * title; with MODE_EXACTLY it is lineWidth wide, centred under it. A lineHeight of the whole strip with half of
 * it as roundRadius makes a pill behind the title. The dimensions are pixels, taken as Int or Float.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Any other mode value makes the line as wide as the title.
     */
    public static final int MODE_EXACTLY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode;
    private float lineHeight, lineWidth, roundRadius;
    /**
     * Opaque black until setColors is called.
     */
    private int[] colors = {0xFF000000};
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // 3dp in pixels, e.g. 9px at density 3.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public Number getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(Number lineHeight) {
        this.lineHeight = lineHeight.floatValue();
        invalidate();
    }

    public Number getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth.floatValue();
        invalidate();
    }

    public Number getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(Number roundRadius) {
        this.roundRadius = roundRadius.floatValue();
        invalidate();
    }

    /** The colour under each title in turn (repeating), blended while sliding between two titles. */
    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float offset) {
        this.titles = titles;
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first onPageScrolled, or when position is past the last
        // title.
        if (titles == null || position >= titles.getChildCount()) return;
        View from = titles.getChildAt(position);
        // At the last title, to is the same view, so the line does not move.
        View to = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        // The edges slide linearly; a left edge going from 0 to 200 is at 100 at offset 0.5.
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * offset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * offset;
        if (mode == MODE_EXACTLY) {
            // Keeps the centre: a 200–400 span with lineWidth 40 gives 280–320.
            left = (left + right - lineWidth) / 2f;
            right = left + lineWidth;
        }
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // Blends this title's colour into the next one's, wrapping around the array.
        paint.setColor(ColorUtils.blendARGB(colors[position % colors.length], colors[(position + 1) % colors.length], offset));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
