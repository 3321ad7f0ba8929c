/*
 * Date cell that marks its state by text color instead of a marker image: bind writes the day of
 * month and colors both texts either with the brand color or with a grey.
 */
package com.ralvevex.app13478.recycler.holder.booking.date

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController

import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(private val root: View, private val menuController: MenuController) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)

        dateView.text = date.dayOfMonth.toString()

        // Position 0 always takes the brand color; for example, position 3 unselected turns grey,
        // while position 0 unselected stays branded.
        when {
            adapterPosition != 0 && !isSelected -> colorifyViews(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
            else -> colorifyViews(menuController.brandColor)
        }
    }

    private fun colorifyViews(curColor: Int) {
        dayOfWeekView.setTextColor(curColor)
        dateView.setTextColor(curColor)
    }
}
