/*
 * Calendar event row variant that paints the line view with the controller's brand gradient, top
 * to bottom, after the base name and location binding. The gradient is read from the controller on
 * every bind.
 */
package com.ralvevex.app13478.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) : BaseEventCalendarItemViewHolder(itemView) {

    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
