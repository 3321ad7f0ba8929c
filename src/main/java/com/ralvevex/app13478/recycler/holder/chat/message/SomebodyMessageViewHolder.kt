/*
 * Renders a chat message from another member. bind styles and tints the bubble, loads the sender's
 * picture, and fills in the text and time, then sets a click listener on the picture. Views are
 * looked up once in the constructor and reused on every rebind.
 */
package com.ralvevex.app13478.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.util.getDefaultTime
import com.ralvevex.app13478.util.setupMessageBackground
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visibleIf

class SomebodyMessageViewHolder(root: View,
                                private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTv: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This call passes false as the last argument, where the own-file holders pass true, and
        // it also hands over the photo card view.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer,
                userPhotoCardView, false)

        // This runs after the shared helper, so the template's somebody-message color tints the
        // background drawable the helper left on the container.
        colorizeDrawable(messageContainer.background,
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // A null or empty body hides the text view, so a message without text shows no blank line,
        // and the text is set only while the view is visible.
        messageTv.visibleIf(!model.body.isNullOrEmpty())

        if (messageTv.isVisible) {
            messageTv.text = model.body
        }

        messageDate.text = model.createdOn.getDefaultTime()

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val owner = model.owner
                // Only CLIENT owners open a profile; tapping any other owner's picture does
                // nothing.
                if (owner.memberType == MemberType.CLIENT) {
                    menuController.navigationController.goProfile(owner.id)
                }
            }
        })
    }

}
