/*
 * Turns off the ViewPager's own touch handling, so drags never move between pages, while
 * currentItem still selects them in code.
 */
package com.ralvevex.app13478.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that the user can't swipe: pages change only through currentItem (e.g. from tabs).
 */
class NonSwipeableViewPager @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Never takes gestures away from its pages, so their children still get touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
