/*
 * Forwards chat room actions from the view to the chat, file and notification services taken from
 * the menu controller, and hands each asynchronous result back to the view through success and
 * error callbacks run in the presenter's coroutine context. Attachment uploads are routed by their
 * server type to one of four file uploads. Messages that failed to send are kept in a retry table
 * that is created on first use and passed to addCloseable; saving, listing and removing retry
 * messages all go through that one instance.
 */
package com.ralvevex.app13478.fragment.chat.room

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.ConversationId
import com.ralvevex.app13478.model.chat.ListItem
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.util.getLastMessage
import com.ralvevex.app13478.util.isExistMoreThenOneMessage

class ChatRoomPresenter(private val view: ChatRoomContract.View, menuController: MenuController) : ChatRoomContract.Presenter() {

    private val chatRepository = menuController.chatRepository
    private val fileRepository = menuController.fileRepository
    private val notificationHandler = menuController.notificationHandler

    /**
     * Stays null until one of the three retry methods runs; each creates it if missing, so at most
     * one instance exists per presenter.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext, {
            view.onConversationWithAdminReceived(it)
        }, view::onConversationWithAdminReceivedError)
    }

    override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        // The !! throws NullPointerException when conversationId is null. isPagination never
        // reaches the repository; it is only handed back to the view together with the received
        // messages.
        chatRepository.getConversationMessages(conversationId!!, messageId, coroutineContext, {
            view.onMessagesReceived(it, isPagination)
        }, view::onMessagesReceivedError)
    }

    /**
     * Both error arguments are dropped, so the view is told that sending failed but not why.
     */
    override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, coroutineContext, {
            view.onMessageSentSuccess(it)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    override fun requestEditMessage(message: ChatMessage?) {
        // An edit failure reports through the same onMessageSentError callback as a failed send,
        // and a null message throws before any request is made.
        chatRepository.editMessage(message!!, coroutineContext, { view.onMessageEditSuccess(it) }, { _, _ -> view.onMessageSentError() })
    }

    override fun registerChat(chatId: String?) {
        chatId?.let { notificationHandler.registerChat(it) }
    }

    override fun unregisterChat(chatId: String?) {
        chatId?.let { notificationHandler.unregisterChat(it) }
    }

    override fun upload(attachment: AttachmentModel) {
        // Any other attachment type throws IllegalArgumentException without a message.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Has no upload-specific logic of its own and delegates entirely to onDestroy.
     */
    override fun cancelUpload() {
        onDestroy()
    }

    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, coroutineContext, {
            // Only the first uploaded item is reported. An empty result list triggers neither
            // onUploadSuccess nor onUploadError, so the view hears nothing back.
            it.firstOrNull()?.apply {
                view.onUploadSuccess(this, attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext, {
            it.firstOrNull()?.apply {
                view.onUploadSuccess(this, attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext, {
            it.firstOrNull()?.apply {
                view.onUploadSuccess(this, attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, coroutineContext, {
            it.firstOrNull()?.apply {
                view.onUploadSuccess(this, attachment)
            }
        }, view::onUploadError)
    }

    override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        // Entries are keyed by the message's own conversation id, which is also the key that
        // tryGetNotSentMessages looks up.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    override fun sendIsTyping(conversationId: String?) {
        // Fire and forget: both success and failure are ignored, and a null id is still wrapped in
        // ConversationId and sent.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, {}, { _, _ -> })
    }

    override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        // The stored values are copied into a new ArrayList before they are handed to the view.
        view.addNotSentMessages(ArrayList(retryMessageRepository!!.toValuesList(chatId)))
    }

    override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository().apply { addCloseable(this) }
        }
        retryMessageRepository!!.remove(message)
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // A seen request goes out only when the conversation has an id and the list holds more
        // than one message. The !! further down relies on the hasConversationId check, and it is
        // the last message's id that is reported.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems.toMutableList()))
            getLastMessage(listItems.toMutableList())?.apply { sendSeen(conversationData.conversationId!!, id) }
    }

    private fun sendSeen(conversationId: String, lastMessageId: Int) =
        chatRepository.sendSeen(ChatSeenModel(conversationId, lastMessageId), coroutineContext, {}, { _, _ -> })

    /**
     * The adapter position is not sent to the server; it is passed back to the view on success so
     * the view knows which row was deleted.
     */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) =
        chatRepository.deleteMessage(message.id, coroutineContext, { view.onDeleteMessageSuccess(adapterPosition) }, view::onDeleteMessageFail)
}
