/*
 * Binds an additional-service row with an image or placeholder, a title, an optional price, the
 * duration and a check mark for selection. The check mark's background is tinted with the brand
 * colour once, in init, rather than on every bind. bind toggles each optional view on every call,
 * so a recycled row reflects only the current service.
 */
package com.ralvevex.app13478.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visibleIf

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) :
        BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView = root.findViewById<ImageView>(R.id.additional_service_image)
    private val placeholderView = root.findViewById<ImageView>(R.id.placeholder)
    private val checkBox = root.findViewById<ImageView>(R.id.checked_img)
    private val titleView = root.findViewById<TextView>(androidx.media.R.id.title)
    private val priceView = root.findViewById<TextView>(R.id.price)
    private val durationView = root.findViewById<TextView>(R.id.duration)

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // Null and empty image values both count as no image: the placeholder shows and no
        // download starts.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.visibleIf(!hasImage)
        imageView.visibleIf(hasImage)
        if (hasImage) {
            val imageDownloader = menuController.imageDownloader

            imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name

        val hasPrice = !additionalService.prices.isEmpty()
        priceView.visibleIf(hasPrice)
        // The visibility just set from hasPrice decides whether the text is written, so a hidden
        // price view keeps whatever text it last had.
        if (priceView.isVisible) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)
        // Selection is shown only by the check mark's visibility; the row's colours stay the same
        // either way.
        checkBox.visibleIf(isSelected)
    }
}
