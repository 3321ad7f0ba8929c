/*
 * Staff row that takes no Staff data. It adds an image whose background shape is tinted with the
 * menu controller's brand color, and it gets its selection marker from the base bind.
 */
package com.ralvevex.app13478.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView: ImageView by view(R.id.image)

    /**
     * The tint is applied once, at construction, so a recycled holder keeps the color it was
     * created with.
     */
    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
