/*
 * Compares the content child's bottom edge with the visible area on every scroll change and keeps
 * the last result in mAtBottom. The listener fires only on the change into the bottom state during
 * a downward scroll.
 */
package com.we.yuedao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 能通知"滚动到底部"的 ScrollView，用来触发加载更多。
 * 每次从上方滚到底部通知一次，停在底部不重复通知。
 */
public class CustomScrollView extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    private OnBottomReachedListener mListener;
    private boolean mAtBottom = false;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(getChildCount() - 1);
        if (child == null) {
            return;
        }
        // Example: with child bottom 2000, padding 0 and height 800, at t = 1200 the test is 2000
        // <= 2000, so the view counts as at the bottom.
        boolean atBottom = child.getBottom() + getPaddingBottom() <= getHeight() + t;
        if (atBottom && !mAtBottom && t > oldt && mListener != null) {
            mListener.onBottomReached();
        }
        // This updates even with no listener set, so a listener set while the view is at the
        // bottom waits until the view leaves and comes back.
        mAtBottom = atBottom;
    }
}
