// Stands in for Rambler's SwipeLayout (ru.rambler.libs.swipe_layout), which no registry serves: a row
// whose centre view is dragged sideways to uncover a left or right view.
package ru.rambler.libs.swipe_layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A child with android:layout_gravity left (or start) is the left view, right (or end) the right view,
 * any other child the centre view. Dragging the centre sideways uncovers the side view behind it; on
 * release it snaps open (past half the side view's width) or shut. A tap on an open row shuts it.
 */
public class SwipeLayout extends FrameLayout {

    private static final long SETTLE_DURATION_MS = 150;

    private final int touchSlop;
    private View leftView;
    private View centerView;
    private View rightView;
    /** Horizontal shift of the centre view: positive uncovers the left view, negative the right one. */
    private int offset;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator settleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void reset() {
        stopSettling();
        dragging = false;
        setOffset(0);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    private void findChildren() {
        leftView = null;
        centerView = null;
        rightView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Sides come from android:layout_gravity in this stub. The library instead reads its
            // own gravity, clamp, sticky and bring_to_clamp child attributes, and this stub reads
            // none of them.
            int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.LEFT && leftView == null) {
                leftView = child;
            } else if (gravity == Gravity.RIGHT && rightView == null) {
                rightView = child;
            } else if (centerView == null) {
                centerView = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findChildren();
        int parentLeft = getPaddingLeft();
        int parentRight = right - left - getPaddingRight();
        int parentTop = getPaddingTop();
        int centerLeft = parentLeft + offset;
        int centerRight = parentRight + offset;
        if (centerView != null && centerView.getVisibility() != GONE) {
            centerRight = centerLeft + centerView.getMeasuredWidth();
            centerView.layout(centerLeft, parentTop, centerRight, parentTop + centerView.getMeasuredHeight());
        }
        if (leftView != null && leftView.getVisibility() != GONE) {
            leftView.layout(centerLeft - leftView.getMeasuredWidth(), parentTop, centerLeft, parentTop + leftView.getMeasuredHeight());
        }
        if (rightView != null && rightView.getVisibility() != GONE) {
            rightView.layout(centerRight, parentTop, centerRight + rightView.getMeasuredWidth(), parentTop + rightView.getMeasuredHeight());
        }
    }

    private int maxOffset() {
        return swipeEnabled && leftSwipeEnabled && leftView != null && leftView.getVisibility() != GONE ? leftView.getMeasuredWidth() : 0;
    }

    private int minOffset() {
        return swipeEnabled && rightSwipeEnabled && rightView != null && rightView.getVisibility() != GONE ? -rightView.getMeasuredWidth() : 0;
    }

    private void setOffset(int newOffset) {
        int delta = newOffset - offset;
        offset = newOffset;
        if (delta != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetLeftAndRight(delta);
            }
            invalidate();
        }
    }

    private boolean startDragIfMoved(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = event.getX();
            downOffset = offset;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private boolean canSwipe() {
        return maxOffset() != 0 || minOffset() != 0 || offset != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || startDragIfMoved(event);
            default:
                dragging = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfMoved(event)) {
                    int target = downOffset + (int) (event.getX() - downX);
                    setOffset(Math.max(minOffset(), Math.min(maxOffset(), target)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                } else if (offset != 0) {
                    // a tap on the uncovered row shuts it
                    settleTo(0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        int max = maxOffset();
        int min = minOffset();
        if (max > 0 && offset > max / 2) {
            settleTo(max);
        } else if (min < 0 && offset < min / 2) {
            settleTo(min);
        } else {
            settleTo(0);
        }
    }

    private void settleTo(int target) {
        stopSettling();
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(SETTLE_DURATION_MS);
        settleAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }
}
