/*
 * Binds an additional-service row as a bordered card whose fill and text colours show selection.
 * bind strokes the container border in the brand colour and writes the name plus a combined price
 * and duration line. It then calls colorifyViews, which fills the container shape and recolours
 * both texts together.
 */
package com.ralvevex.app13478.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke

import android.view.View

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer = root.findViewById<LinearLayout>(R.id.content_container)
    private val serviceName = root.findViewById<TextView>(R.id.service_name)
    private val serviceTimePrice = root.findViewById<TextView>(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // The border is reapplied on every bind, so it follows the brand colour the controller
        // holds at bind time.
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)

        serviceName.text = additionalService.name
        val formattedDuration = getFormattedDuration(additionalService.duration)
        // Formatting runs only for a non-empty price list, and an empty formatted price leaves the
        // line as the duration alone, with no leading comma.
        val formattedPrice = if (additionalService.prices.isNotEmpty()) getFormattedPrice(additionalService.prices) else ""
        serviceTimePrice.text = if (formattedPrice.isNotEmpty()) "$formattedPrice, $formattedDuration" else formattedDuration

        // Both branches set all three colours, so a recycled row never keeps the fill or text
        // colour of a previously selected item.
        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun colorifyViews(@ColorInt backgroundColor: Int, @ColorInt textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
