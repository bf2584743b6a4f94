/*
 * Builds, but does not start, a 600 ms animation for a counter. When it starts, the number view
 * shows one more or one less, and the change view shows "+1" or "-1" while rising 30 dp and fading
 * out. The listener resets the change view when the animation ends so the same views can be
 * animated again.
 */
package com.we.yuedao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 点赞数加一/减一的动画：numberView 里的数字变化 1，changeView 显示 "+1"/"-1" 并向上飘走淡出。
 */
public class ChangeOneAnimation {

    public enum ChangeDirection {
        ADD, DECREASE
    }

    private static final long DURATION = 600;

    private Context mContext;
    private TextView mChangeView;
    private TextView mNumberView;

    public ChangeOneAnimation(Context context, TextView changeView, TextView numberView) {
        this.mContext = context;
        this.mChangeView = changeView;
        this.mNumberView = numberView;
    }

    public Animator generateAnimator(final ChangeDirection direction) {
        // Negative Y moves upward; at density 2 this is -60 px.
        float distance = -30 * mContext.getResources().getDisplayMetrics().density;
        ObjectAnimator move = ObjectAnimator.ofFloat(mChangeView, "translationY", 0f, distance);
        ObjectAnimator fade = ObjectAnimator.ofFloat(mChangeView, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move, fade);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Text and count are set in onAnimationStart, so nothing changes until the caller
                // starts the animator.
                mChangeView.setText(direction == ChangeDirection.ADD ? "+1" : "-1");
                mChangeView.setVisibility(View.VISIBLE);
                // Example: "12" becomes "13" for ADD. Empty or non-numeric text counts as 0, so
                // ADD shows 1 and DECREASE shows -1.
                mNumberView.setText(String.valueOf(
                        getNumber() + (direction == ChangeDirection.ADD ? 1 : -1)));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores position and opacity for the next run; INVISIBLE keeps the view's space
                // in the layout.
                mChangeView.setVisibility(View.INVISIBLE);
                mChangeView.setTranslationY(0f);
                mChangeView.setAlpha(1f);
            }
        });
        return set;
    }

    /** numberView 当前显示的数字，还没有数字时按 0 算 */
    private int getNumber() {
        try {
            return Integer.parseInt(mNumberView.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
