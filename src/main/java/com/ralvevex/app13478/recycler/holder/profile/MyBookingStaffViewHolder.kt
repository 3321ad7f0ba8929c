/*
 * Shows one staff member of a booking. The photo is requested through the menu controller's image
 * downloader with a placeholder drawable, and the name and comment are copied into text views.
 */
package com.ralvevex.app13478.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View, menuController: MenuController) : RecyclerView.ViewHolder(root)
{
    private val menuController = menuController
    
    private val staffImage = root.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName = root.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment = root.findViewById<TextView>(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff)
    {
        // The image is requested on every bind, so a recycled view is pointed at this row's image
        // rather than the previous row's.
        menuController.imageDownloader.downloadArtyGeekImage(staffImage, model.imageName, R.drawable.image_placeholder)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
