/*
 * Vertical LinearLayout that adds a pull-to-refresh header above its content.
 * onInterceptTouchEvent watches downward drags and takes over the gesture once the content is at
 * its top and the finger has passed the touch slop. onTouchEvent then grows the header with the
 * drag, and on release it either starts a refresh or collapses the header. While refreshing,
 * touches pass through unhandled until finishRefresh resets the state and hides the header.
 */
package com.we.yuedao.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器。布局里放一个内容子控件（如 ScrollView），内容滚到顶部后继续下拉，
 * 顶部出现提示；拉过一定距离松手即进入刷新状态并回调 RefreshListener.onRefresh，
 * 调用者处理完后调用 finishRefresh() 收起提示。
 */
public class RefreshableView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";

    private TextView mHeader;
    private RefreshListener mRefreshListener;
    private boolean mRefreshEnabled = true;
    private boolean mRefreshing = false;
    private boolean mPulling = false;
    private float mStartY;
    private int mPullDistance;
    private final int mTouchSlop;
    /** 松手后触发刷新的下拉距离，也是刷新时提示栏的高度 */
    private final int mRefreshHeight;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp converted to pixels; for example, a density of 2.0 gives 120.
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(TEXT_PULL);
        mHeader.setVisibility(View.GONE);
        // Index 0 keeps the header above the content, and its height stays 0 until a pull starts.
        addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshEnabled(boolean enabled) {
        this.mRefreshEnabled = enabled;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * 刷新结束，收起顶部提示
     */
    public void finishRefresh() {
        mRefreshing = false;
        mPulling = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the rest of the gesture from the child, so later moves
                // arrive in onTouchEvent.
                return startPullIfNeeded(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mRefreshEnabled || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                // Claiming DOWN keeps later events coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || startPullIfNeeded(ev.getY())) {
                    // Half the finger travel since the pull began. For example, at density 2 the
                    // finger must move 240 px past that point to reach the 120 px release
                    // threshold.
                    mPullDistance = Math.max(0, (int) ((ev.getY() - mStartY) / 2));
                    setHeaderHeight(mPullDistance);
                    mHeader.setText(mPullDistance >= mRefreshHeight ? TEXT_RELEASE : TEXT_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A short pull collapses the header, while a full one keeps it at mRefreshHeight
                // and calls the listener.
                if (mPulling) {
                    mPulling = false;
                    if (mPullDistance >= mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startPullIfNeeded(float y) {
        // Only a downward move beyond the slop, with the content at its top, starts a pull.
        // mStartY then moves to this point, so the header grows from zero instead of jumping by
        // the slop.
        if (!mPulling && y - mStartY > mTouchSlop && !contentCanScrollUp()) {
            mPulling = true;
            mStartY = y;
            mPullDistance = 0;
        }
        return mPulling;
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeader.setText(TEXT_REFRESHING);
        if (mRefreshListener != null) {
            // The listener must call finishRefresh later; until then, touches stay unhandled and
            // the header stays open.
            mRefreshListener.onRefresh(this);
        }
    }

    /** 内容控件还能向上滚动时不拦截下拉 */
    private boolean contentCanScrollUp() {
        // The first non-header child decides; with no content child, a pull is always allowed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        params.height = height;
        mHeader.setLayoutParams(params);
        mHeader.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        // Collapsing also resets the text for the next pull.
        if (height == 0) {
            mHeader.setText(TEXT_PULL);
        }
    }
}
