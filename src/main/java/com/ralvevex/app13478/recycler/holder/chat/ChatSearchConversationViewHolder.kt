/*
 * Fills one chat-search row for an existing conversation. It shows the other participant's name
 * and avatar, plus either the last message with its relative time or a no-messages text. A tap on
 * the row is passed to the adapter's listener to open that conversation. Views are looked up once,
 * when the holder is built, and bind resets the counter and the date visibility each time the
 * holder is reused.
 */
package com.ralvevex.app13478.recycler.holder.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmember.getFullName
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13478.util.getRelativeTime
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import de.hdodenhof.circleimageview.CircleImageView

class ChatSearchConversationViewHolder(
        root: View,
        internal val menuController: MenuController,
        private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener
): RecyclerView.ViewHolder(root) {

    private val userLogoIv: CircleImageView = itemView.findViewById(R.id.user_logo)
    private val userNameTv: TextView = itemView.findViewById(R.id.user_name)
    private val messageTv: TextView = itemView.findViewById(R.id.user_message)
    private val messageDateTv: TextView = itemView.findViewById(R.id.user_message_date)
    private val messageCountTv: TextView = itemView.findViewById(R.id.new_messages_count)
    private val rootLayout: View = itemView.findViewById(R.id.root)

    fun bind(chatConversationModel: ChatConversationModel) {
        // A null last message, a null body and an empty body all count as no message.
        val hasMessage = chatConversationModel.lastMessage?.body?.isNotEmpty() ?: false

        val chatMember = getChatMember(chatConversationModel.members)
        messageCountTv.gone()
        // When every member is the current account, the name and avatar are not set on this bind.
        chatMember?.let {
            userNameTv.text = it.getFullName()
            menuController.imageDownloader.downloadArtyGeekImage(
                    userLogoIv,
                    it.imageName,
                    R.drawable.image_placeholder)
        }

        if (hasMessage) {
            messageDateTv.visible()
            // The !! calls depend on hasMessage, which is true only when lastMessage is non-null.
            messageDateTv.text = chatConversationModel.lastMessage!!.createdOn.getRelativeTime()
            messageTv.text = chatConversationModel.lastMessage!!.body
        } else {
            messageDateTv.gone()
            messageTv.text = messageTv.context.getString(R.string.NO_MESSAGES)
        }

        rootLayout.setOnClickListener { onSendMessageClickListener.onOpenConversationClicked(chatConversationModel) }
    }

    // First member that is not the current account
    private fun getChatMember(chatMembers: List<ChatMember>): ChatMember? {
        chatMembers.forEach {
            // The account is restored once per member. When no account is saved, the first member
            // matches at once: members [A, B] with no account returns A.
            val account = menuController.accountManager.restoreAccount()
            // With the current account id equal to A's, A is skipped and B is returned.
            if (account == null || it.id != account.id ) {
                return it
            }
        }
        return null
    }

}
