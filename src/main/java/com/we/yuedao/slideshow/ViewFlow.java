/*
 * Shows one page from an adapter at a time, keeping it as the only child and replacing it on each
 * switch by passing the old view back to the adapter for reuse. Pages change through setSelection,
 * showNext/showPrevious, horizontal swipes, or a main-thread Handler loop that calls showNext
 * every mTimeSpan ms once startAutoFlowTimer has run. After each switch except setAdapter, the
 * indicator and the switch listener receive the page index reduced modulo mSideBuffer. That way an
 * adapter with a huge page count still reports real image indices. mSideBuffer also sets how many
 * dots CircleFlowIndicator draws.
 */
package com.we.yuedao.slideshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 广告轮播：一次显示适配器的一页，左右滑动切换，也可以定时自动切到下一页。
 * 适配器可以是"无限"的（getCount 很大，第 i 页显示第 i % 张图），
 * 对外报告的位置（onSwitched、getSelectedItemPosition）都是对 mSideBuffer（实际图片张数）取模后的真实下标。
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        /**
         * @param view     当前显示的页面
         * @param position 当前页对应的真实图片下标
         */
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private View mCurrentView;
    /**
     * Raw adapter index, which can grow far past the image count when the adapter loops.
     */
    private int mCurrentAdapterIndex = 0;
    /**
     * Real image count used for the modulo; while it is 0, positions are reported unchanged.
     */
    private int mSideBuffer = 0;
    private CircleFlowIndicator mIndicator;
    private ViewSwitchListener mViewSwitchListener;

    private long mTimeSpan = 3000;
    private boolean mAutoFlow = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each switch while mAutoFlow is true, giving one showNext per interval
     * on the main thread.
     */
    private final Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoFlow) {
                showNext();
                mHandler.postDelayed(this, mTimeSpan);
            }
        }
    };

    /**
     * The platform's scaled minimum drag distance, in pixels.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True once the current gesture has moved far enough horizontally to count as a page drag.
     */
    private boolean mDragging = false;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Resets to the first page and drops the old child, so a view from the previous adapter is
        // not handed to the new one for reuse.
        mCurrentAdapterIndex = 0;
        if (mCurrentView != null) {
            removeViewInLayout(mCurrentView);
            mCurrentView = null;
        }
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // No listener or indicator callback is made here, so they only learn the position at
            // the next switch.
            showPage(0);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return mCurrentView;
    }

    /**
     * 跳到第 position 页，超出适配器页数时按页数取模
     */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int count = mAdapter.getCount();
        if (position >= count) {
            // Example with 4 pages: 9 becomes 1. Negative values become 0 rather than wrapping.
            position = position % count;
        }
        if (position < 0) {
            position = 0;
        }
        showPage(position);
        notifySwitched();
    }

    @Override
    public int getSelectedItemPosition() {
        // Example with mSideBuffer 4: adapter index 10 gives 2.
        return toRealPosition(mCurrentAdapterIndex);
    }

    /**
     * 实际图片张数
     */
    public void setmSideBuffer(int sideBuffer) {
        // Also refreshes the indicator, since both its dot count and its highlighted dot depend on
        // this value.
        mSideBuffer = sideBuffer;
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentView, getSelectedItemPosition());
            mIndicator.requestLayout();
        }
    }

    public int getmSideBuffer() {
        return mSideBuffer;
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    /**
     * 自动切换的间隔（毫秒）
     */
    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first keeps a repeated call from scheduling a second loop; the first switch
        // comes one full interval later.
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    /** 下一页，最后一页之后回到第一页 */
    public void showNext() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int next = mCurrentAdapterIndex + 1;
        // Example with 3 pages: from index 2 this wraps to 0. With a looping adapter the bound is
        // Integer.MAX_VALUE.
        if (next >= mAdapter.getCount()) {
            next = 0;
        }
        showPage(next);
        notifySwitched();
    }

    /** 上一页，第一页之前是最后一页 */
    public void showPrevious() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        int previous = mCurrentAdapterIndex - 1;
        if (previous < 0) {
            // Example with 3 pages: from index 0 this goes to 2.
            previous = mAdapter.getCount() - 1;
        }
        showPage(previous);
        notifySwitched();
    }

    private int toRealPosition(int adapterIndex) {
        return mSideBuffer > 0 ? adapterIndex % mSideBuffer : adapterIndex;
    }

    private void showPage(int adapterIndex) {
        mCurrentAdapterIndex = adapterIndex;
        View old = mCurrentView;
        if (old != null) {
            // The old child is removed before getView, so the adapter may reuse and return it
            // without it being added twice.
            removeViewInLayout(old);
        }
        View view = mAdapter.getView(adapterIndex, old, this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Clears any offset a drag left on a reused view.
        view.setTranslationX(0);
        // addViewInLayout does not request a layout per child change; the requestLayout call below
        // then runs a single pass.
        addViewInLayout(view, -1, params, true);
        mCurrentView = view;
        requestLayout();
        invalidate();
    }

    private void notifySwitched() {
        // The indicator is updated before the listener, and both get the same real position.
        int position = getSelectedItemPosition();
        if (mIndicator != null) {
            mIndicator.onSwitched(mCurrentView, position);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(mCurrentView, position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            mHandler.removeCallbacks(mFlowRunnable);
            // Restarts the loop after reattach, since onDetachedFromWindow removes it while
            // mAutoFlow stays set.
            mHandler.postDelayed(mFlowRunnable, mTimeSpan);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mFlowRunnable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mCurrentView != null) {
            // The child is first measured against the parent's constraints, so a wrap_content
            // ViewFlow can take its size from the page.
            measureChild(mCurrentView, widthMeasureSpec, heightMeasureSpec);
            width = mCurrentView.getMeasuredWidth();
            height = mCurrentView.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (mCurrentView != null) {
            // It is then measured again at exactly the final size, matching the full-area layout
            // in onLayout.
            mCurrentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mCurrentView != null) {
            mCurrentView.layout(0, 0, right - left, bottom - top);
        }
    }

    // ------------------------------ 滑动切换 ------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the down point here too, because when a child handles the down event
                // this is the only method that sees it.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                // Returns true only after a horizontal drag starts, which takes the rest of the
                // gesture away from the child page.
                return mDragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mCurrentView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Claims the gesture from the first event so the later move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (mDragging) {
                    // The page follows the finger; its offset from the down point becomes the
                    // translation.
                    mCurrentView.setTranslationX(ev.getX() - mDownX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dx = ev.getX() - mDownX;
                    // The page snaps back before any switch, and a cancelled gesture never
                    // switches.
                    mCurrentView.setTranslationX(0);
                    // 拖过控件宽度的六分之一才翻页
                    if (ev.getAction() == MotionEvent.ACTION_UP
                            && Math.abs(dx) > Math.max(mTouchSlop, getWidth() / 6)) {
                        if (dx < 0) {
                            // A left drag (negative dx) goes forward and a right drag goes back.
                            showNext();
                        } else {
                            showPrevious();
                        }
                        if (mAutoFlow) {
                            // Restarts the timer so the next automatic switch waits a full
                            // interval after a manual one.
                            startAutoFlowTimer();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfNeeded(MotionEvent ev) {
        if (mDragging) {
            return;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Only a mostly horizontal move past the slop starts a drag, so vertical scrolling stays
        // with the parent.
        if (dx > mTouchSlop && dx > dy) {
            mDragging = true;
            if (getParent() != null) {
                // Stops scrolling parents from taking over the gesture once a horizontal drag has
                // started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
