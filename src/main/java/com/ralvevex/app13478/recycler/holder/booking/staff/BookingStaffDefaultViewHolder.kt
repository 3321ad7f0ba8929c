/*
 * Staff row that shows a person's picture and name along with the shared selection marker. bind
 * first hands the selection flag to the base class. It then loads the image through the menu
 * controller's image downloader, or falls back to a local placeholder, and finally sets the name.
 */
package com.ralvevex.app13478.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView: CircleImageView by view(R.id.image)
    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        // A null or empty image string takes the else branch, so the !! below cannot throw.
        staff.image.let { image ->
            if (!image.isNullOrEmpty()) {
                menuController.imageDownloader
                        .downloadArtyGeekImage(imageView, image!!, R.drawable.image_placeholder)
            } else {
                imageView.setImageResource(R.drawable.placeholder_user_image)
            }
        }

        nameView.text = staff.name
    }
}
