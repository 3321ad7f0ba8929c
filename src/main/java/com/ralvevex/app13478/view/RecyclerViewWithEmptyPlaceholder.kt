/*
 * Keeps an optional empty view in step with the adapter. One AdapterDataObserver moves from
 * adapter to adapter as setAdapter and swapAdapter replace them. Every change to the item count,
 * every new adapter and every new empty view calls updateEmptyView.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows its empty view only while its adapter has no items (or there is no
 * adapter yet), and hides it as soon as items arrive.
 */
class RecyclerViewWithEmptyPlaceholder @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var emptyView: View? = null

    private val emptyObserver = object : AdapterDataObserver() {
        // Changed and moved items leave the count as it is, so only these callbacks are
        // overridden.
        override fun onChanged() = updateEmptyView()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyView()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyView()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // The old adapter is read before super replaces it, so the observer is removed from the
        // old one.
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    override fun swapAdapter(adapter: Adapter<*>?, removeAndRecycleExistingViews: Boolean) {
        this.adapter?.unregisterAdapterDataObserver(emptyObserver)
        super.swapAdapter(adapter, removeAndRecycleExistingViews)
        adapter?.registerAdapterDataObserver(emptyObserver)
        updateEmptyView()
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // Having no adapter counts as empty.
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
