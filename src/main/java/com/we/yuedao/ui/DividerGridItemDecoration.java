/*
 * Reserves a divider-thick strip to the right of and below every RecyclerView item. It paints the
 * theme's list divider, or a fixed solid color if the theme has none, into those strips. The right
 * strip of one cell then separates it from its neighbour.
 */
package com.we.yuedao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 网格分割线：每个条目的右边和下边各画一条系统列表分割线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mSize;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider == null) {
            mDivider = new ColorDrawable(0xFFDDDDDD);
        }
        // The thickness falls back to the screen density cut to whole pixels, never below 1.
        // Density 2.75 gives 2 px and 0.75 gives 1 px. A ColorDrawable reports no intrinsic
        // height, so the fallback drawable always uses this value.
        int density1dp = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mSize = mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : density1dp;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // 下边的横线
            int left = child.getLeft() - params.leftMargin;
            // Adding mSize stretches the bottom line under the right strip as well, so the corner
            // where the two strips meet is filled.
            int right = child.getRight() + params.rightMargin + mSize;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mSize);
            mDivider.draw(c);
            // 右边的竖线
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(vLeft, vTop, vLeft + mSize, vBottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This applies to every item, the last column and last row included, so the grid ends with
        // a strip along its right and bottom edges.
        outRect.set(0, 0, mSize, mSize);
    }
}
