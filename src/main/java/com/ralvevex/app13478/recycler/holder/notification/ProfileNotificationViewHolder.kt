/*
 * Fills a notification row with the acting user's avatar, full name, action text and action time.
 * The four views are found once at construction, and bind sets every one of them, so a recycled
 * row keeps nothing from the notification it showed before.
 */
package com.ralvevex.app13478.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13478.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13478.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView = root.findViewById<CircleImageView>(R.id.profile_user_avatar)
    private val userFullNameView = root.findViewById<TextView>(R.id.profile_user_full_name)
    private val actionDescriptionView = root.findViewById<TextView>(R.id.profile_action_description)
    private val actionTimeView = root.findViewById<TextView>(R.id.profile_action_time)

    fun bind(model: MyNotificationModel) {

        // A null or empty avatar name gets the local user placeholder with no download. Any other
        // name is handed to the downloader along with image_placeholder.
        if (!(model.userAvatarName).isNullOrEmpty())
            menuController.imageDownloader.downloadArtyGeekImage(userAvatarView, model.userAvatarName!!, R.drawable.image_placeholder)
        else userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        // fullName is an extension on the model, so the name is built from the model's own fields.
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        // The time is shown as text produced by the getRelativeTime extension, not as a raw value.
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
