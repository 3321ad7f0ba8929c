/*
 * Calendar event row variant that marks the first row with a selected shape and tints the default
 * shape with the controller's brand color each time the row is bound.
 */
package com.ralvevex.app13478.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.visibleIf

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // adapterPosition is the holder's slot when bind runs, so only slot 0 shows the shape;
        // NO_POSITION (-1) hides it, and a row leaving slot 0 keeps it until rebound.
        selectedShape.visibleIf(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
