/*
 * Offsets every position by EXTRA so the wrapped adapter never sees the hint row: a position p
 * above 0 maps to wrapped position p - 1. For example, a wrapped adapter with 3 items gives a
 * count of 4, and position 2 shows wrapped item 1. Data changes reach the spinner through
 * observers registered directly on the wrapped adapter.
 */
package com.ralvevex.app13478.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes

/**
 * Wraps a spinner's adapter so that position 0 is a "nothing selected" row showing the hint (in
 * the given layout, whose root is a TextView), and the wrapped items follow from position 1. The
 * hint row is not offered in the drop-down.
 */
class NothingSelectedSpinnerAdapter(
        private val adapter: SpinnerAdapter,
        @LayoutRes private val nothingSelectedLayout: Int,
        context: Context,
        private val hintText: CharSequence
) : SpinnerAdapter {

    private val layoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = adapter.count + EXTRA

    /**
     * The hint row has no item, so the spinner's selected item is null while nothing is chosen.
     */
    override fun getItem(position: Int): Any? = if (position == 0) null else adapter.getItem(position - EXTRA)

    override fun getItemId(position: Int): Long = if (position == 0) NOTHING_SELECTED_ID else adapter.getItemId(position - EXTRA)

    /**
     * IGNORE_ITEM_VIEW_TYPE keeps the hint view out of view recycling, so it is never passed back
     * as a convertView. For the same reason, the type count does not need an extra slot.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == 0) IGNORE_ITEM_VIEW_TYPE else adapter.getItemViewType(position - EXTRA)

    override fun getViewTypeCount(): Int = adapter.viewTypeCount

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    /**
     * Delegated, so the wrapper reports empty when the wrapped adapter has no items, even though
     * its count is then 1.
     */
    override fun isEmpty(): Boolean = adapter.isEmpty

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            return (layoutInflater.inflate(nothingSelectedLayout, parent, false) as TextView).apply { text = hintText }
        }
        // convertView is dropped, so the wrapped adapter always builds a new view and never
        // receives one it did not create.
        return adapter.getView(position - EXTRA, null, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The hint row takes no room in the drop-down.
        if (position == 0) {
            return View(layoutInflater.context)
        }
        return adapter.getDropDownView(position - EXTRA, null, parent)
    }

    override fun registerDataSetObserver(observer: DataSetObserver) = adapter.registerDataSetObserver(observer)

    override fun unregisterDataSetObserver(observer: DataSetObserver) = adapter.unregisterDataSetObserver(observer)

    companion object {
        private const val EXTRA = 1
        private const val NOTHING_SELECTED_ID = -1L
        private const val IGNORE_ITEM_VIEW_TYPE = android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE
    }
}
