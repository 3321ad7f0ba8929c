/*
 * Binds a booking category card: the title always, then either the downloaded image or a
 * placeholder, chosen by whether the category has an image path.
 */
package com.ralvevex.app13478.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.BookingCategory
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class BookingCategoryViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val titleView by view<TextView>(R.id.booking_category_title)

    private val imageView by view<ImageView>(R.id.booking_category_image)

    private val placeholderView by view<ImageView>(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.text = bookingCategory.title
        // Null and empty both count as missing, which shows the placeholder and starts no
        // download.
        val isImageExist = !bookingCategory.image.isNullOrEmpty()
        // Both views get their visibility on every bind, so a recycled card drops whatever state
        // the previous category left.
        placeholderView.visibleIf(!isImageExist)
        imageView.visibleIf(isImageExist)
        if (isImageExist) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
