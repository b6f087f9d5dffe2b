/*
 * Draws a single line of text as a title view. It is drawn once in textColor, then again in
 * clipColor inside a clip rectangle that covers the selected fraction of the view's width.
 * CommonNavigator supplies that fraction and the side it grows from through onSelectFraction,
 * which stores both and redraws. The view measures itself to the text plus padding, so the
 * navigator can size it in scrolling mode.
 */
package com.fenvevan.mxui.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenvevan.mxui.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title drawn in its text colour, with the part the selection covers drawn in clipColor instead, so the text
 * stays readable over a pill-shaped indicator sliding under it. The text size is in pixels, as Int or Float.
 */
public class ClipPagerTitleView extends View implements IPagerTitleView {

    /**
     * One Paint carries the text size for measuring and, in turn, each of the two colours for
     * drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    /**
     * Both colours are 0, fully transparent, until they are set.
     */
    private int textColor, clipColor;
    private float fraction;
    private boolean coveredFromLeft;

    public ClipPagerTitleView(Context context) {
        super(context);
        // Default padding is 10dp on each side and the default text size is 16dp, both converted
        // to pixels with the screen density.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // A change of text or size changes the measured width, so a new layout is requested as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    public Number getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(Number textSize) {
        paint.setTextSize(textSize.floatValue());
        requestLayout();
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec limits it. In adjust mode,
        // the 0-width weighted slot decides the final width.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onSelectFraction(float fraction, boolean coveredFromLeft) {
        this.fraction = fraction;
        this.coveredFromLeft = coveredFromLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text horizontally. The same x is used for both passes, so the two colours
        // line up exactly.
        float x = (getWidth() - paint.measureText(text)) / 2f;
        // ascent is negative, so this centres the glyph box vertically. With height 40, ascent -15
        // and descent 5, the baseline is at 25 and the text spans 10 to 30.
        float y = (getHeight() - metrics.ascent - metrics.descent) / 2f;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        // With width 100 and fraction 0.3, the covered strip is 0 to 30 when coveredFromLeft, else
        // 70 to 100.
        float covered = getWidth() * fraction;
        // The clip is undone by restore, so it does not leak into later drawing on this canvas.
        canvas.save();
        if (coveredFromLeft) {
            canvas.clipRect(0, 0, covered, getHeight());
        } else {
            canvas.clipRect(getWidth() - covered, 0, getWidth(), getHeight());
        }
        paint.setColor(clipColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
