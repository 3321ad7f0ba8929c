/*
 * Contract between the chat room screen and its presenter. The presenter loads message pages,
 * keeps unsent messages for retry, sends, edits and deletes messages, uploads attachments, reports
 * typing and seen state, and registers the chat for notifications. Each request has matching view
 * callbacks for success and failure, and failures carry an optional id and an optional message.
 * The view also handles attachment picker clicks, swipe-to-refresh, message actions from the
 * adapter and the drawer option.
 */
package com.ralvevex.app13478.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.ListItem
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.file.UploadedFileModel
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
            SwipeRefreshLayout.OnRefreshListener,
            ChatRoomAdapter.MessagesActionCallback, OnDrawerOptionEnabled {

        /**
         * isPagination repeats the flag given to getConversationMessages, so the view can tell an
         * older page apart from a first load.
         */
        fun onMessagesReceived(response: PaginationResponse<ChatMessage>, isPagination: Boolean)

        fun onMessagesReceivedError(errorId: Int?, message: String?)

        /**
         * Receives the messages found by tryGetNotSentMessages, so they can be shown alongside the
         * loaded ones.
         */
        fun addNotSentMessages(notSentChatMessages: MutableList<ChatMessage>)

        fun onMessageSentSuccess(message: ChatMessage)

        fun onMessageSentError()

        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)

        fun onConversationWithAdminReceivedError(errorId: Int?, message: String?)

        fun onMessageEditSuccess(message: ChatMessage)

        /**
         * Only the adapter position comes back, so the position passed to removeMessage must still
         * be valid when this callback arrives.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)

        fun onDeleteMessageFail(errorId: Int?, message: String?)

        /**
         * Hands back the attachment that was passed to upload together with its upload result, so
         * the view can match the two.
         */
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachment: AttachmentModel)

        fun onUploadError(errorId: Int?, message: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * lastMessageId is the anchor for the page request; it may be null, as for a first load,
         * and isPagination is passed on to onMessagesReceived.
         */
        internal abstract fun getConversationMessages(conversationId: String?,
                                                      lastMessageId: Int?,
                                                      isPagination: Boolean)

        /**
         * Saving for retry, removeNotSentMessageIfNeed and tryGetNotSentMessages together form the
         * unsent-message store that addNotSentMessages reads from.
         */
        internal abstract fun saveRetryMessage(message: ChatMessage)

        internal abstract fun tryGetNotSentMessages(chatId: String?)

        internal abstract fun removeNotSentMessageIfNeed(message: ChatMessage)

        internal abstract fun requestConversationWithAdmin()

        internal abstract fun requestSendMessage(message: ChatCreateMessage)

        internal abstract fun requestEditMessage(message: ChatMessage?)

        /**
         * The adapter position is carried through so that onDeleteMessageSuccess can remove the
         * right row.
         */
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)

        internal abstract fun registerChat(chatId: String?)

        internal abstract fun unregisterChat(chatId: String?)

        internal abstract fun upload(attachment: AttachmentModel)

        internal abstract fun cancelUpload()

        internal abstract fun sendIsTyping(conversationId: String?)

        /**
         * Takes the whole item list plus the conversation data, so the implementation chooses
         * which messages to mark as seen.
         */
        internal abstract fun sendSeenRequest(messages: List<ListItem>, conversationData: ChatConversationData)
    }
}
