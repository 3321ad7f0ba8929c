/*
 * Base holder for a staff row in a booking list. It only shows or hides the selection marker, so
 * subclasses call bind(isSelected) and then fill in their own views.
 */
package com.ralvevex.app13478.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
    }
}
