// Stands in for CardStackView 1.x (com.yuyakaido.android.cardstackview), which no registry serves in
// that version: the adapter's items as a stack of cards to swipe away one by one.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Shows the adapter's items from topIndex on, the top card over the next ones. The top card follows a
 * drag; released past a third of the view it is swiped away (topIndex moves on), else it returns to its
 * place. A tap on it is a click.
 */
public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        /**
         * This stub never calls it, because it has no reverse(); in the library, reverse() brings
         * back the last swiped card and reports it here.
         */
        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;
    private static final float SWIPE_THRESHOLD = 1f / 3f;
    private static final float SCALE_STEP = 0.05f;
    private static final long ANIMATION_DURATION_MS = 200;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            topIndex = 0;
            showCards();
        }
    };
    private final int touchSlop;
    private final float stepOffset;
    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    private int topIndex;
    private boolean swipeEnabled = true;
    private boolean animating;
    private boolean dragging;
    private float downX;
    private float downY;

    public CardStackView(Context context) {
        this(context, null);
    }

    /**
     * The library reads its XML attributes here (visible count, swipe threshold, allowed
     * directions and more); this stub passes attrs only to FrameLayout and uses fixed constants
     * instead.
     */
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        stepOffset = 8 * context.getResources().getDisplayMetrics().density;
    }

    /** Shows the adapter's items from the first one on (setting the same adapter again restarts the stack). */
    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        topIndex = 0;
        showCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        cardEventListener = listener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private void showCards() {
        removeAllViews();
        animating = false;
        if (adapter == null) {
            return;
        }
        int end = Math.min(adapter.getCount(), topIndex + VISIBLE_COUNT);
        // the top card is added last, so it is drawn over the others
        for (int position = end - 1; position >= topIndex; position--) {
            View card = adapter.getView(position, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            placeCard(card, position - topIndex);
        }
    }

    private void placeCard(View card, int depth) {
        float scale = 1f - SCALE_STEP * depth;
        card.setScaleX(scale);
        card.setScaleY(scale);
        card.setTranslationX(0f);
        card.setTranslationY(stepOffset * depth);
        card.setRotation(0f);
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // the stack handles every touch on its cards: drags move the top card, taps click it
        return topCard() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null || animating) {
            return card != null;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeEnabled && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(20f * dx / Math.max(1, getWidth()));
                    if (cardEventListener != null) {
                        cardEventListener.onCardDragging(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (Math.hypot(dx, dy) <= touchSlop && cardEventListener != null) {
                        cardEventListener.onCardClicked(topIndex);
                    }
                } else {
                    release(card, dx, dy);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToOrigin(card);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void release(View card, float dx, float dy) {
        float percentX = dx / Math.max(1, getWidth());
        float percentY = dy / Math.max(1, getHeight());
        if (Math.max(Math.abs(percentX), Math.abs(percentY)) < SWIPE_THRESHOLD) {
            moveToOrigin(card);
            return;
        }
        SwipeDirection direction = Math.abs(percentX) >= Math.abs(percentY)
                ? (dx < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                : (dy < 0 ? SwipeDirection.Top : SwipeDirection.Bottom);
        animating = true;
        float targetX = direction == SwipeDirection.Left ? -2f * getWidth()
                : direction == SwipeDirection.Right ? 2f * getWidth() : card.getTranslationX();
        float targetY = direction == SwipeDirection.Top ? -2f * getHeight()
                : direction == SwipeDirection.Bottom ? 2f * getHeight() : card.getTranslationY();
        card.animate().translationX(targetX).translationY(targetY).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(() -> {
                    topIndex++;
                    showCards();
                    if (cardEventListener != null) {
                        cardEventListener.onCardSwiped(direction);
                    }
                }).start();
    }

    private void moveToOrigin(View card) {
        animating = true;
        card.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIMATION_DURATION_MS)
                .withEndAction(() -> {
                    animating = false;
                    if (cardEventListener != null) {
                        cardEventListener.onCardMovedToOrigin();
                    }
                }).start();
    }
}
