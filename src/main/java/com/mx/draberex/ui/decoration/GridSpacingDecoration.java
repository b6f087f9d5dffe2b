/*
 * Works out the pixel spacing around each item of a RecyclerView laid out by a GridLayoutManager.
 * An item that fills every span gets the whole-row values on all four sides. Every other item gets
 * topSpacing and bottomSpacing, and it gets left and right spacing only when the grid has exactly
 * two spans. In that case the outer sides get the edge spacing and the inner sides get half the
 * column gap. With any other layout manager every offset is zero.
 */
package com.mx.draberex.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    //item左右两边的距离
    private int startAndEndSpacing = SizeUtils.dp2px(12);
    //两列item之间的间隔（左右各占一半）
    private int horizontalSpacing = SizeUtils.dp2px(8);
    //整列item之间左右间隔
    private int wholeRowHorizantalSpacing;
    //整列item之间顶部间隔
    private int wholeRowTopSpacing;
    //整列item之间底部间隔
    private int wholeRowBottomSpacing;
    //非整列item顶部间隔
    private int topSpacing;
    //非整列item底部间隔
    private int bottomSpacing = SizeUtils.dp2px(8);

    /**
     * Keeps the field defaults: 12dp edges, an 8dp column gap and 8dp bottom spacing, with
     * topSpacing and every whole-row value at 0.
     */
    public GridSpacingDecoration() {

    }

    /**
     * @param wholeRowHorizantalSpacing 整列item的左边距和右边距（左右各为此值）
     * @param wholeRowTopSpacing 整列item的顶部间隔
     * @param wholeRowBottomSpacing 整列item的底部间隔
     */
    public GridSpacingDecoration(int wholeRowHorizantalSpacing, int wholeRowTopSpacing, int wholeRowBottomSpacing) {
        // The other four spacings keep their dp defaults.
        this.wholeRowHorizantalSpacing = wholeRowHorizantalSpacing;
        this.wholeRowTopSpacing = wholeRowTopSpacing;
        this.wholeRowBottomSpacing = wholeRowBottomSpacing;
    }

    public GridSpacingDecoration(int startAndEndSpacing, int horizontalSpacing, int topSpacing, int bottomSpacing) {
        // Whole-row spacings stay 0 here, so an item that fills every span gets no offsets.
        this.startAndEndSpacing = startAndEndSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    public GridSpacingDecoration(int wholeRowHorizantalSpacing, int wholeRowTopSpacing, int wholeRowBottomSpacing, int startAndEndSpacing, int horizontalSpacing, int topSpacing, int bottomSpacing) {
        this.wholeRowHorizantalSpacing = wholeRowHorizantalSpacing;
        this.wholeRowTopSpacing = wholeRowTopSpacing;
        this.wholeRowBottomSpacing = wholeRowBottomSpacing;
        this.startAndEndSpacing = startAndEndSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // These stay zero unless the layout manager is a GridLayoutManager.
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            // This cast holds because GridLayoutManager gives its children
            // GridLayoutManager.LayoutParams.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = layoutManager.getSpanCount();
            int lpSpanSize = layoutParams.getSpanSize();
            // A full-width item takes only the whole-row values and ignores the edge spacing and
            // column gap.
            if (lpSpanSize == spanCount) {
                //整个一列显示
                left = wholeRowHorizantalSpacing;
                right = wholeRowHorizantalSpacing;
                top = wholeRowTopSpacing;
                bottom = wholeRowBottomSpacing;
            } else {
                top = topSpacing;
                bottom = bottomSpacing;
                //判断是否spanCount等于2，为2列设置
                if (spanCount == 2) {
                    int spanIndex = layoutParams.getSpanIndex();

                    // With the defaults the left column gets 12dp left and 4dp right, and the
                    // right column gets 4dp left and 12dp right, so the columns sit 8dp apart and
                    // 12dp from the edges.
                    if (spanIndex > 0) {
                        left = horizontalSpacing / 2;
                    } else if (spanIndex == 0) {
                        left = startAndEndSpacing;
                        right = horizontalSpacing / 2;
                    }
                    //尾部右边距
                    if (layoutParams.getSpanIndex() == spanCount - lpSpanSize) {
                        right = startAndEndSpacing;
                    }
                }
            }
        }
        outRect.set(left, top, right, bottom);
    }
}
