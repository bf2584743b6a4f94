/*
 * Draws a row of dots under a ViewFlow, one per real image, with the current one in a lighter
 * color. setViewFlow links it and reads the current position. After that, ViewFlow pushes page
 * changes through onSwitched, which only stores the index and redraws. The dot count is read from
 * the ViewFlow's side-buffer value on each measure and draw, so it changes once that value is set
 * and a layout is requested.
 */
package com.we.yuedao.slideshow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播下方的圆点指示器：画 ViewFlow 实际图片张数个圆点，当前页的圆点高亮。
 */
public class CircleFlowIndicator extends View implements ViewFlow.ViewSwitchListener {
    private static final int ACTIVE_COLOR = 0xFFFFFFFF;
    private static final int INACTIVE_COLOR = 0x88888888;

    private ViewFlow mViewFlow;
    private int mCurrent = 0;
    private final float mRadius;
    private final float mSpacing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels; at density 2 the radius is 8 px and the gap 12 px.
        mRadius = 4 * density;
        mSpacing = 6 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
        mCurrent = viewFlow.getSelectedItemPosition();
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrent = position;
        invalidate();
    }

    private int getCount() {
        // Zero until a ViewFlow is attached, so both measure and draw give an empty row.
        return mViewFlow == null ? 0 : mViewFlow.getmSideBuffer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example at density 2 with 3 dots: 3*16 + 2*12 = 72 px plus padding. The extra 1 keeps
        // the float-to-int cast from cutting off part of the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight()
                + count * 2 * mRadius + Math.max(0, count - 1) * mSpacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // Centers the row inside the padded width; if the view is narrower than the row, left ends
        // up smaller than the left padding.
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mCurrent ? ACTIVE_COLOR : INACTIVE_COLOR);
            // Dot i is centered at left + r + i*(2r + gap), so with r 8 and gap 12 the centers sit
            // at left+8, left+28 and left+48.
            canvas.drawCircle(left + mRadius + i * (2 * mRadius + mSpacing), cy, mRadius, mPaint);
        }
    }
}
