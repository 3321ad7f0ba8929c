/*
 * Time slot holder that extends the base bind with a book label and a selector icon. After the
 * base sets the time text and overlay, the label is hidden and the icon switches to its selected
 * drawable when the slot is selected.
 */
package com.ralvevex.app13478.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.settings.appstyle.TimeFormat
import com.ralvevex.app13478.util.extension.android.visibleIf

class VioletBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat) {

    /**
     * Both dividers are public, and bind never touches them.
     */
    val dividerTop = root.findViewById<View>(R.id.dividerTop)
    val dividerBottom = root.findViewById<View>(R.id.dividerBottom)
    private val selectorView = root.findViewById<ImageView>(R.id.selector_view)
    private val bookLabel = root.findViewById<TextView>(R.id.label_book)

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        super.bind(baseCalendarItem, isSelected)

        // The label and the icon are set on every bind for both states, so a recycled holder never
        // keeps the previous slot's look.
        bookLabel.visibleIf(!isSelected)
        val drawableId = if (isSelected) R.drawable.ic_payment_method_selected_violet
                         else R.drawable.ic_payment_method_unselected_violet
        selectorView.setImageResource(drawableId)
    }
}
