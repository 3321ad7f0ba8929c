package com.ralvevex.app13478.recycler.holder.chat

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.chatmember.getFullName
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.util.getLastMessageChatHistory
import com.ralvevex.app13478.util.getRelativeTime
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import de.hdodenhof.circleimageview.CircleImageView

class ChatHistoryViewHolder(
        root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val userLogoView: CircleImageView = itemView.findViewById(R.id.user_logo)
    private val userNameView: TextView = itemView.findViewById(R.id.user_name)
    private val message: TextView = itemView.findViewById(R.id.user_message)
    private val newMessagesCountView: TextView = itemView.findViewById(R.id.new_messages_count)
    private val messageDate: TextView = itemView.findViewById(R.id.user_message_date)
    private val rootLayout: ConstraintLayout = itemView.findViewById(R.id.root)

    private lateinit var model: ChatConversationModel

    init {
        rootLayout.setOnClickListener { menuController.navigationController.goExistedChatRoom(model) }
    }

    fun bind(model: ChatConversationModel) {
        this.model = model

        var imageName: String? = null
        if (model.members.size == 1) {
            imageName = model.members.first().imageName
            userNameView.text = model.members.first().getFullName()
        }
        menuController.imageDownloader.downloadArtyGeekImage(userLogoView, imageName,
                R.drawable.image_placeholder, R.drawable.placeholder_user_image)

        message.text = getLastMessageChatHistory(model, message.context)

        messageDate.text = model.lastMessage!!.createdOn.getRelativeTime()

        val amountOfNewMessages = model.amountOfNewMessages
        if (amountOfNewMessages > 0) {
            newMessagesCountView.text = amountOfNewMessages.toString()
            newMessagesCountView.visible()
        } else {
            newMessagesCountView.gone()
        }
        (newMessagesCountView.background as GradientDrawable).setColor(menuController.brandColor)
    }

    fun receiveNewMessage(lastMessage: ChatMessage) {
        model.lastMessage = lastMessage
        if (lastMessage.isOwn) {
            model.amountOfNewMessages = 0
            newMessagesCountView.gone()
        } else {
            model.amountOfNewMessages ++
            newMessagesCountView.text = model.amountOfNewMessages.toString()
            newMessagesCountView.visible()
        }
        message.text = lastMessage.body
    }

}
