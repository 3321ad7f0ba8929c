/*
 * Binds an additional-service row with an image or placeholder, a title, an optional price and the
 * duration, and marks selection through the root's background colour. Views are looked up once at
 * construction. bind updates all of them on each call, except that the price text is left as it
 * was while the price is hidden.
 */
package com.ralvevex.app13478.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visibleIf

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
    private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
    private val titleView = root.findViewById<TextView>(R.id.additional_service_title)
    private val priceView = root.findViewById<TextView>(R.id.additional_service_price)
    private val durationView = root.findViewById<TextView>(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image shows the placeholder and skips the download; otherwise the image
        // view shows and the controller's downloader loads into it.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.visibleIf(!hasImage)
        imageView.visibleIf(hasImage)
        if (hasImage) {
            val imageDownloader = menuController.imageDownloader
            imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        // An empty price list hides the price view, and the text is then written only if the view
        // is visible.
        val hasPrice = !additionalService.prices.isEmpty()
        priceView.visibleIf(hasPrice)
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)
        // Deselection sets white explicitly instead of leaving the background alone, so a recycled
        // row never keeps the selected colour.
        root.setBackgroundColor(if (isSelected)
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        else Color.WHITE)
    }
}
