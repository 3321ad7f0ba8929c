/*
 * Draws one border drawable over every visible cell of a grid.
 */
package com.ralvevex.app13478.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable (a border shape) over the bounds of every cell of a grid, so the cells
 * are separated by its lines.
 */
class GridDividerItemDecoration(context: Context, @DrawableRes dividerRes: Int) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once. The same drawable serves every cell, with only its bounds moved between draws.
     */
    private val divider = ContextCompat.getDrawable(context, dividerRes)!!

    /**
     * Runs after the children have been drawn, so the border lies on top of the cell content.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so only cells on screen get a border.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The translation is added so that borders follow cells while they animate.
            val left = child.left + child.translationX.toInt()
            val top = child.top + child.translationY.toInt()
            divider.setBounds(left, top, left + child.width, top + child.height)
            divider.draw(canvas)
        }
    }
}
