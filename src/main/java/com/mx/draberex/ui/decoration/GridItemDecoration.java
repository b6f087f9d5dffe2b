/*
 * Draws a drawable between the items of a RecyclerView. getItemOffsets leaves a gap the size of
 * the drawable before every item except the first, and onDrawOver paints the drawable into that
 * gap on top of the children. Both methods read the same drawable and orientation: VERTICAL puts
 * the gap above each item using the intrinsic height, and HORIZONTAL puts it to the left using the
 * intrinsic width.
 */
package com.mx.draberex.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * When null, both getItemOffsets and onDrawOver return at once, so there is no gap and nothing
     * is drawn.
     */
    private Drawable dividerDrawable;
    /**
     * Only LinearLayout.VERTICAL and HORIZONTAL have an effect; any other value reserves no space
     * and draws nothing.
     */
    private int orientation = LinearLayout.VERTICAL;

    public GridItemDecoration(Context context, int dividerResId) {
        this.dividerDrawable = context.getResources().getDrawable(dividerResId);
    }

    public GridItemDecoration(Context context, int dividerResId, int orientation) {
        this.dividerDrawable = context.getResources().getDrawable(dividerResId);
        this.orientation = orientation;
    }

    public GridItemDecoration(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        // A position below 1 covers the first item and a view whose layout position is -1, so
        // neither gets a gap.
        if (parent.getChildLayoutPosition(view) < 1) {
            return;
        }
        if (orientation == LinearLayout.VERTICAL) {
            outRect.top = dividerDrawable.getIntrinsicHeight();
        } else if (orientation == LinearLayout.HORIZONTAL) {
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }


    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int childCount = parent.getChildCount();
        int width = parent.getWidth();
        for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
            View view = parent.getChildAt(childViewIndex);
            // As in getItemOffsets, the first item has no space reserved before it.
            if (parent.getChildLayoutPosition(view) < 1) {
                continue;
            }
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            //HORIZONTAL时item左侧画竖线，VERTICAL时上方画横线
            int left = view.getPaddingLeft() + parent.getPaddingLeft();
            // For VERTICAL the divider ends just above the item's top margin: with a 2px drawable,
            // a view top of 100 and a topMargin of 4, bottom is 96 and top is 94.
            int bottom = view.getTop() - layoutParams.topMargin;
            int top = bottom - dividerDrawable.getIntrinsicHeight();
            int lineTop = view.getTop() + layoutParams.topMargin;
            int lineBottom = view.getBottom() + layoutParams.bottomMargin;
            // For HORIZONTAL the line ends at the item's left margin and reaches left by the
            // drawable's intrinsic width.
            int lineRight = view.getLeft() - layoutParams.leftMargin;
            int lineLeft = lineRight - dividerDrawable.getIntrinsicWidth();
            if (orientation == LinearLayout.HORIZONTAL) {
                dividerDrawable.setBounds(lineLeft, lineTop, lineRight, lineBottom);
                dividerDrawable.draw(c);
            }
            if (orientation == LinearLayout.VERTICAL) {
                dividerDrawable.setBounds(left, top, width, bottom);
                dividerDrawable.draw(c);
            }

        }
    }
}
