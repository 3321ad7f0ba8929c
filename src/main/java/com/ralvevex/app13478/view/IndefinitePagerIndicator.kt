/*
 * Draws a row of dots for the items of a RecyclerView's adapter. attachToRecyclerView links the
 * list and listens to its adapter, whose item count is read again on every draw. The caller
 * reports the settled position through onScrolledRecyclerStateChanged, or clears it with
 * resetState. Each of these only stores state and invalidates, and onDraw works out the window of
 * dots from the count and the selected position.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R

/**
 * Dots under a horizontal list, one per item, the selected one highlighted. Long lists show a
 * window of at most MAX_VISIBLE_DOTS dots around the selected item, the dots at the window's edges
 * drawn smaller to show that the list goes on.
 */
class IndefinitePagerIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotRadius = resources.getDimension(R.dimen.pager_indicator_dot_radius)
    private val dotSpacing = resources.getDimension(R.dimen.pager_indicator_dot_spacing)
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.pager_indicator_selected)
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.pager_indicator_dot)
    }

    private var recyclerView: RecyclerView? = null
    private var selectedPosition = 0

    /**
     * Redraws when items are added, removed or replaced, because the number of dots and the window
     * come from the adapter's item count at draw time.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = invalidate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = invalidate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = invalidate()
    }

    /**
     * Zero when there is no list or no adapter, and onDraw then draws nothing.
     */
    private val itemCount: Int
        get() = recyclerView?.adapter?.itemCount ?: 0

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // Stops listening to the previous list's adapter. Only an adapter already set on the list
        // when this is called is observed.
        this.recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        this.recyclerView = recyclerView
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        invalidate()
    }

    /**
     * Selects the item the list settled on; RecyclerView.NO_POSITION keeps the current one.
     */
    fun onScrolledRecyclerStateChanged(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            selectedPosition = position
            invalidate()
        }
    }

    fun resetState() {
        selectedPosition = 0
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sized for the full window whatever the item count: five dots and four gaps, that is 10
        // radii plus 4 spacings. The view therefore keeps its size as the list grows.
        val width = (MAX_VISIBLE_DOTS * 2 * dotRadius + (MAX_VISIBLE_DOTS - 1) * dotSpacing).toInt()
        val height = (2 * dotRadius).toInt()
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = itemCount
        // A single item, or none, gets no dots.
        if (count <= 1) return
        val visible = minOf(count, MAX_VISIBLE_DOTS)
        // The window follows the selected item and stays within the list.
        val first = (selectedPosition - visible / 2).coerceIn(0, count - visible)
        val step = 2 * dotRadius + dotSpacing
        val totalWidth = visible * 2 * dotRadius + (visible - 1) * dotSpacing
        val startX = (width - totalWidth) / 2 + dotRadius
        val cy = height / 2f
        for (i in 0 until visible) {
            val position = first + i
            // An edge dot is halved only when items lie beyond it. In the 5..9 window of 10 items
            // the left dot is small and the right one is full size.
            val atHiddenEdge = (i == 0 && first > 0) || (i == visible - 1 && first + visible < count)
            val radius = if (atHiddenEdge) dotRadius / 2 else dotRadius
            val paint = if (position == selectedPosition) selectedPaint else dotPaint
            canvas.drawCircle(startX + i * step, cy, radius, paint)
        }
    }

    companion object {
        private const val MAX_VISIBLE_DOTS = 5
    }
}
