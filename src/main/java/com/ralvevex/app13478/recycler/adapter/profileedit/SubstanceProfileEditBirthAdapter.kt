/*
 * Shows a list of text entries as a single-choice list. setItems replaces the whole list, and each
 * row is bound with a flag telling whether it is the selected row. A tap on a row first marks it
 * selected and redraws the old and new rows, then passes the tapped position to the constructor
 * callback.
 */
package com.ralvevex.app13478.recycler.adapter.profileedit

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(private val onProfileEditBirthClickListener: (position: Int) -> Unit) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    companion object {
        /**
         * Marks that no row is selected. It never equals a valid position, so no row binds as
         * selected until the first tap.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = ArrayList<CharSequence>()
    private var lastSelectedPosition = NO_SELECTED_POSITION

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    public override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        // Selection is kept as an index, and setItems does not reset it. After new items are
        // loaded, the row at the same index still binds as selected.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    public override fun getItemCount() = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        // Both the newly tapped row and the previously selected row are redrawn so the highlight
        // moves. The field is updated after the notifications.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
