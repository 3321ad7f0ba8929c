/*
 * Draws a stroked circle that grows from an empty arc to a full ring over half a second. onMeasure
 * fits a square, inset by a fixed padding, into the view's measured size. startAnimation drives a
 * 0 to 360 integer animator whose update listener stores the sweep in mProgress, redraws, and
 * fires the end listener when 360 is reached. stopAnimation resets the sweep and cancels the
 * animator.
 */
package com.ralvevex.app13478.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    /**
     * Canvas angles start at three o'clock and run clockwise, so 90 starts the ring at the bottom.
     */
    private static final int START_ANGLE = 90;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    private static final int ANIMATION_DURATION = 500;

    /**
     * Computed once at class load from the system display density and truncated; at density 3 the
     * stroke is 6 px and PADDING is 24 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = 4 * ARC_WIDTH_PX;

    private OnAnimationEndListener mOnAnimationEndListener;

    private Paint mCirclePaint;
    private RectF mArcRect = new RectF();
    private ValueAnimator mProgressAnimator;

    private float mProgress = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int measuredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        final int min = Math.min(measuredWidth, measuredHeight);
        // Worked example at density 3 with no padding: a 300 by 200 view gives min 200, left 50
        // and top 0, so the arc rect runs from 74,24 to 226,176; top and left use integer division
        // before becoming floats.
        final int width = min - getPaddingLeft();

        float top = measuredHeight / 2 - width / 2;
        float left = measuredWidth / 2 - width / 2;

        mArcRect.set(left + PADDING, top + PADDING, left + width - PADDING, top + width - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    /**
     * Each call replaces any earlier listener, so repeated starts keep a single listener.
     */
    public void startAnimation() {
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                // The last frame of the int animator lands on 360, so the end listener runs once
                // per completed sweep.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // The sweep is reset and redrawn before cancelling, so the ring disappears at once.
        mProgress = START_VALUE;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}
