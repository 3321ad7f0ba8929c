/*
 * Keeps the page count, the current page and the scroll offset. Every change to them, or to the
 * view size, calls syncUi, which moves the thumb's bounds and asks for a redraw. onDraw only
 * paints the thumb where syncUi left it. The pager's scroll callbacks feed position and offset,
 * while setPosition and onPageSelected snap the offset back to zero.
 */
package com.ralvevex.app13478.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A MagicIndicator navigator that slides one drawable (the thumb) along a track: the track is split
 * into one slot per page, and the thumb covers the slot of the current page, following the pager
 * as it scrolls.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable thumb;
    private int itemsCount;
    private int position;
    private float positionOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        this.thumb = thumb;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        syncUi();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        this.positionOffset = 0f;
        syncUi();
    }

    /**
     * Places the thumb for the current page; needs the view to be laid out.
     */
    public void syncUi() {
        // With no pages, or before layout, the thumb gets empty bounds, which also avoids dividing
        // by zero.
        if (itemsCount <= 0 || getWidth() == 0) {
            thumb.setBounds(0, 0, 0, 0);
        } else {
            // Example: a width of 300 and 3 pages give slots of 100. At page 1, scrolled 0.5
            // toward page 2, the thumb spans 150 to 250.
            float slot = (float) getWidth() / itemsCount;
            int left = Math.round((position + positionOffset) * slot);
            // The right edge is rounded from left plus slot, so the thumb keeps one slot's width.
            // It fills the full view height.
            thumb.setBounds(left, 0, Math.round(left + slot), getHeight());
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        syncUi();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.positionOffset = 0f;
        syncUi();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width is 0 until layout, so the thumb is placed again once the size is known.
        syncUi();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        thumb.draw(canvas);
    }
}
