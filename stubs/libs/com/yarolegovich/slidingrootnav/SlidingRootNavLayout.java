// Stands in for SlidingRootNav's SlidingRootNavLayout (com.yarolegovich.slidingrootnav), which no
// registry serves: the menu lies behind the content, which slides aside (and shrinks) to show it.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final long ANIMATION_DURATION_MS = 300;
    /**
     * These sizes are fixed in this stub: the content always slides 180 dp, shrinks to 0.7 and
     * gets no elevation. In the SlidingRootNav library, the builder lets the app set the drag
     * distance (withDragDistance), the root view's scale (withRootViewScale) and its elevation
     * (withRootViewElevation).
     */
    private static final int MAX_DRAG_DP = 180;
    /** A drag may open the closed menu only when it starts this close to the menu's edge. */
    private static final int EDGE_DP = 24;
    private static final float CONTENT_END_SCALE = 0.7f;

    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final int touchSlop;
    private final float maxDrag;
    private final float edgeSize;
    private View menuView;
    private View rootView;
    /** 0 = menu closed, 1 = menu opened. */
    private float dragProgress;
    private boolean menuLocked;
    private ValueAnimator animator;
    private boolean dragging;
    private boolean downOnContent;
    private float downX;
    private float downY;
    private float downProgress;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        maxDrag = MAX_DRAG_DP * density;
        edgeSize = EDGE_DP * density;
    }

    void setViews(View menuView, View rootView) {
        this.menuView = menuView;
        this.rootView = rootView;
        addView(menuView);
        addView(rootView);
        applyProgress(0f);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public boolean isMenuOpened() {
        return dragProgress == 1f;
    }

    @Override
    public boolean isMenuClosed() {
        return dragProgress == 0f;
    }

    @Override
    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    @Override
    public void openMenu() {
        moveTo(1f);
    }

    @Override
    public void closeMenu() {
        moveTo(0f);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    private void moveTo(float target) {
        if (animator == null && !dragging && dragProgress == target) {
            return;
        }
        if (animator == null && !dragging) {
            notifyDragStart();
        }
        animateTo(target);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(dragProgress, target);
        animator.setDuration((long) (ANIMATION_DURATION_MS * Math.abs(target - dragProgress)));
        animator.addUpdateListener(animation -> applyProgress((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                applyProgress(target);
                for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
                    listener.onDragEnd(isMenuOpened());
                }
            }
        });
        animator.start();
    }

    private void notifyDragStart() {
        for (DragStateListener listener : new ArrayList<>(dragStateListeners)) {
            listener.onDragStart();
        }
    }

    private void applyProgress(float progress) {
        dragProgress = progress;
        if (rootView == null) {
            return;
        }
        float direction = gravity == SlideGravity.LEFT ? 1f : -1f;
        float scale = 1f - (1f - CONTENT_END_SCALE) * progress;
        rootView.setPivotX(gravity == SlideGravity.LEFT ? 0f : rootView.getWidth());
        rootView.setPivotY(rootView.getHeight() / 2f);
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        rootView.setTranslationX(direction * maxDrag * progress);
        menuView.setVisibility(progress == 0f ? INVISIBLE : VISIBLE);
    }

    private boolean isOnContent(float x, float y) {
        RectF bounds = new RectF(0, 0, rootView.getWidth(), rootView.getHeight());
        rootView.getMatrix().mapRect(bounds);
        bounds.offset(rootView.getLeft(), rootView.getTop());
        return bounds.contains(x, y);
    }

    private boolean shouldStartDrag(MotionEvent event) {
        if (menuLocked || dragging) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        if (isMenuClosed()) {
            boolean fromEdge = gravity == SlideGravity.LEFT ? downX <= edgeSize : downX >= getWidth() - edgeSize;
            boolean opening = gravity == SlideGravity.LEFT ? dx > 0 : dx < 0;
            return fromEdge && opening;
        }
        return downOnContent;
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        } else {
            notifyDragStart();
        }
        downX = event.getX();
        downProgress = dragProgress;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void onDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downProgress = dragProgress;
        downOnContent = rootView != null && isOnContent(downX, downY);
        dragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (rootView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // with the menu showing, the content takes no touches of its own unless allowed
                return !isMenuClosed() && downOnContent && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                if (shouldStartDrag(event)) {
                    startDrag(event);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rootView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (shouldStartDrag(event)) {
                    startDrag(event);
                }
                if (dragging) {
                    float dx = (event.getX() - downX) * (gravity == SlideGravity.LEFT ? 1f : -1f);
                    applyProgress(Math.max(0f, Math.min(1f, downProgress + dx / maxDrag)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(dragProgress > 0.5f ? 1f : 0f);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !isMenuClosed() && downOnContent) {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
