/*
 * Binds a chat row for a location message sent by another member. bind styles and tints the
 * bubble, loads the avatar, and shows the address and time before setting the listeners. The
 * subclasses then add their own map preview or icon.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.getDefaultTime
import com.ralvevex.app13478.util.setupMessageBackground
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

import org.greenrobot.eventbus.EventBus

/**
 * Binds a location message sent by another member; subclasses extend bind and should call super
 * first.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View,
                                                     protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * Each view is looked up once per holder, so every subclass layout must contain these ids.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The background is set up first because the next call tints whatever drawable this step
        // leaves on the container.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))

        menuController.imageDownloader
                .downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        // A message without a location leaves the address empty.
        addressTv.text = model.location?.address
        messageDateTv.text = model.createdOn.getDefaultTime()
        // Listeners are replaced on every bind, so a recycled row acts on its current message.
        setListeners(model)
    }

    private fun setListeners(chatMessage: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = chatMessage.owner
            // Only client members open a profile; taps on other members' avatars do nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        // Posts the coordinates on the default EventBus, as for own location messages.
        messageContainer.setOnClickListener {
            val coordinates = chatMessage.location?.coordinates
            // Tapping a message that has no coordinates posts nothing.
            if (coordinates != null)
                EventBus.getDefault().post(coordinates)
        }
    }
}
