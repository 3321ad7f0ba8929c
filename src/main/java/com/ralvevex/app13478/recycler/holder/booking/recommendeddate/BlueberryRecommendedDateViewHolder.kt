/*
 * Holder for one recommended date chip: bind passes isSelected to visibleIf on selectedView, tints
 * that marker's background shape with the brand color, and writes the date through
 * getDefaultDayMonth.
 */
package com.ralvevex.app13478.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.util.getDefaultDayMonth
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class BlueberryRecommendedDateViewHolder(private val root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val date by view<TextView>(R.id.date)
    private val selectedView by view<ImageView>(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        with(selectedView) {
            visibleIf(isSelected)

            with(date) {
                text = recommendedDate.date
                    .getDefaultDayMonth()
                // The tint is reapplied on every bind, selected or not, so a recycled holder
                // always carries the current brand color.
                selectedView.colorizeBackgroundShape(menuController.brandColor)

                // Selected chips get white text over the brand-tinted marker; unselected chips use
                // the grey text color, since selectedView's visibility then follows isSelected
                // being false.
                if (isSelected) {
                    setTextColor(Color.WHITE)
                } else {
                    setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
                }
            }
        }
    }
}
