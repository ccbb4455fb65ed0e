/*
 * Runs a repeating ValueAnimator whose value, stored in offset, pushes two circles apart from the
 * center and back, redrawing on each frame. All three lifecycle callbacks go through
 * updateAnimation, which builds the animator when the view should run and cancels and drops it
 * otherwise.
 */
package com.view.dazhu.dazhu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：两个不同颜色的小球绕中心来回移动，自身及父布局可见时运行，隐藏或离开窗口时停止
 */
public class DoubleBallProgress extends View {

    private static final int COLOR_LEFT = 0xFF3A8FB7;
    private static final int COLOR_RIGHT = 0xFFFF7043;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /** -1..1：小球偏离中心的比例 */
    private float offset;

    public DoubleBallProgress(Context context) {
        super(context);
    }

    public DoubleBallProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoubleBallProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown also requires every ancestor to be visible, so a view attached inside a hidden
        // parent stays idle.
        updateAnimation(isShown());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAnimation(false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called when the visibility of this view or any ancestor changes, so both checks are
        // recomputed here rather than read from the visibility argument.
        updateAnimation(isAttachedToWindow() && isShown());
    }

    private void updateAnimation(boolean run) {
        if (run && animator == null) {
            animator = ValueAnimator.ofFloat(-1f, 1f);
            // Each sweep takes 600 ms, and REVERSE plays it back, so one full back-and-forth takes
            // 1200 ms.
            animator.setDuration(600);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else if (!run && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 5f;
        // For a 100×60 view the radius is 12; at offset 1, dx is 18, so the centers sit at 32 and
        // 68. At offset 0 the circles coincide, and the right color, drawn last, hides the left.
        float dx = offset * radius * 1.5f;
        paint.setColor(COLOR_LEFT);
        canvas.drawCircle(cx - dx, cy, radius, paint);
        paint.setColor(COLOR_RIGHT);
        canvas.drawCircle(cx + dx, cy, radius, paint);
    }
}
