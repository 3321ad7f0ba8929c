/*
 * Wraps a MapView's touch dispatch so that a gesture belongs to the map from its first touch to
 * its end.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

/**
 * A map inside a scrolling screen: while a finger is on the map, the screen around it does not
 * take the gesture, so the map pans instead of the screen scrolling.
 */
class ScrollableMapView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MapView(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // The request passes up the whole parent chain, so every scrolling ancestor leaves the
            // gesture to the map.
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            // Cleared at the end so that the parents can intercept the next gesture that starts
            // outside the map.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }
}
