/*
 * Shows one chat conversation in a RecyclerView, backed by a single `listItems` list that mixes
 * date rows and `ChatMessage` rows, with the newest entry at index 0. The mutating methods change
 * that list and then notify the adapter, in most cases with `notifyDataSetChanged`.
 * `getItemViewType` turns each row into one of fifteen int codes, chosen by sender and attachment
 * kind. `onCreateViewHolder` builds a holder for that code, mostly through
 * `menuController.mainTemplate`, and `onBindViewHolder` casts the holder back to the matching base
 * class and binds it. The three methods must agree on every code. Binding also reads the adapter's
 * shared state: the set of uploading message ids, the selected row and the audio player that is
 * currently playing.
 */
package com.ralvevex.app13478.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.DateItem
import com.ralvevex.app13478.model.chat.ListItem
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app13478.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13478.util.addNewDateMessageGroup
import com.ralvevex.app13478.util.getLastMessage
import com.ralvevex.app13478.util.getMessageBackgroundType
import com.ralvevex.app13478.util.isMessageFromNewDate
import com.ralvevex.app13478.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * `menuController` supplies the template that creates holders and layouts. `onMessageItemClicked`
 * is handed to own-message holders and is also called by the adapter after inserting a message.
 */
class ChatRoomAdapter(internal val menuController: MenuController,
                      internal val onMessageItemClicked: MessagesActionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the codes returned by `getItemViewType`. RecyclerView pools holders by this int,
     * so the values must stay distinct. The YouTube codes have their own values but are built and
     * bound with the video holders.
     */
    companion object {
        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1
        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3
        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5
        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7
        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9
        private const val VIEW_TYPE_DATE = 10
        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12
        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14

        /**
         * This is the starting value of `lastSelectedPosition`, meaning no row is highlighted. It
         * is public so callers can compare against it.
         */
        const val NO_SELECTED_POSITION = -1
    }

    /**
     * The adapter itself calls only `updateIsTyping`, from `insertFirstAndScroll`. The other
     * callbacks reach the own-message holders, which report adapter positions back to the host.
     */
    interface MessagesActionCallback {
        fun onRetryClicked(message: ChatMessage)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun editMessage(message: ChatMessage, adapterPosition: Int)
        fun selectMessage(adapterPosition: Int)
        fun updateIsTyping()
    }

    /**
     * Index 0 holds the newest item, because single inserts go to the front and pagination pages
     * are appended at the end. The list is public, so code that changes it directly must call a
     * notify method itself.
     */
    val listItems = ArrayList<ListItem>()
    /**
     * The set is keyed by the message `randomId`, since that is what `onBindViewHolder` passes to
     * `isUploading`. Adding an id twice leaves a single entry.
     */
    private val loadingMessagesIds = HashSet<String>()
    /**
     * This is the `AudioView` whose play/pause was clicked most recently. It is kept so that a
     * click on another player can stop this one.
     */
    private var currentAudioView: AudioView? = null
    /**
     * `onBindViewHolder` compares this against each position to pass the highlight flag to own
     * text messages.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    /**
     * No notify is sent here, so the uploading flag appears the next time the row is bound.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    /**
     * Every row is rebound so the holder of the finished message redraws without its uploading
     * state.
     */
    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String): Boolean {
        return loadingMessagesIds.contains(messageId)
    }

    /**
     * The given messages are inserted at the front in their own order. For example, [A, B] plus
     * [X, Y] becomes [X, Y, A, B].
     */
    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * When `isPagination` is false, the current content is replaced. When it is true, the page is
     * appended at the end, after the oldest items already shown.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean) {
        if (!isPagination) {
            listItems.clear()
        }
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    /**
     * The message is prepended without the new-day check that `insertFirstAndScroll` performs, so
     * no date row is added here.
     */
    fun add(message: ChatMessage) {
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    /**
     * Only message items are cast, so date rows are skipped.
     */
    fun filterMessageAttachments() {
        val listItemsMessages = listItems.filter { listItem -> listItem.type == ListItem.TYPE_MESSAGE }
        for (listItemMessage in listItemsMessages) {
            filterMessageAttachments(listItemMessage as ChatMessage)
        }

    }

    /**
     * The position indexes `listItems` directly, so it is the same as the adapter position. A
     * value outside 0 until size throws `IndexOutOfBoundsException`.
     */
    fun removeMessage(position: Int) {
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    // Sorts the attachments by kind; the resulting lists are not stored anywhere
    private fun filterMessageAttachments(message: ChatMessage) {
        val imagesVideoAttachments = ArrayList<ServerAttachment>()
        val filesAttachments = ArrayList<ServerAttachment>()
        val audioAttachments = ArrayList<ServerAttachment>()
        // Returning early on null or empty is what keeps the `!!` on the loop below from failing.
        if (message.attachments.isNullOrEmpty()) {
            return
        }

        for (attachment in message.attachments!!) {
            when (attachment.type) {
                ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE ->
                    imagesVideoAttachments.add(attachment)
                ServerAttachmentType.FILE ->
                    filesAttachments.add(attachment)
                ServerAttachmentType.AUDIO ->
                    audioAttachments.add(attachment)
                else ->
                    throw IllegalArgumentException()
            }
        }
    }

    /**
     * The method only acts when the event's conversation id equals the given one; two nulls also
     * count as equal. Every message row whose `id` equals `seenModel.messageId` gets status SEEN.
     * The status changes on the existing objects, and the rows show it when they are next bound.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        if (seenModel.conversationId != conversationId) {
            return
        }
        val ownMessageIdWithSeen = seenModel.messageId
        val unseenMessages = ArrayList<ListItem>()
        for (item in listItems) {
            if (item.type == ListItem.TYPE_MESSAGE && (item as ChatMessage).id == ownMessageIdWithSeen) {
                unseenMessages.add(item)
            }
        }

        unseenMessages.forEach { item -> (item as ChatMessage).status = MessageStatus.SEEN }
    }

    /**
     * The old item is removed by equality and the new one is put at index 0. The message therefore
     * moves to the top wherever the old one was, and no date row is checked for.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * The item is replaced in place and only that row is redrawn. The position must be a valid
     * index.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    /**
     * Messages are matched by `randomId`, not `id`, and there are three outcomes. If a match
     * exists with status NOT_SENT, it is replaced at the top through `insertFirstAndScroll`, which
     * includes the date check. If a match exists with any other status, it goes through
     * `updateMessage`. If there is no match, the message is inserted only when its conversation
     * equals `conversationId`; if it arrives as NOT_SENT, a `ChatRetryMessageEvent` is also
     * posted. An unmatched message from another conversation is ignored.
     */
    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        // The type test runs before the cast, so date rows are never cast to `ChatMessage`.
        val foundItem = listItems.firstOrNull { item -> item.type == ListItem.TYPE_MESSAGE && (item as ChatMessage).randomId == message.randomId }

        val existMessage = foundItem as ChatMessage?

        if (existMessage != null && existMessage.status == MessageStatus.NOT_SENT) {
            listItems.remove(existMessage)
            insertFirstAndScroll(message)
            return
        }
        if (existMessage != null) {
            updateMessage(existMessage, message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    /**
     * Attachments are checked first, so a message with an unsupported attachment type throws
     * before the list is touched. After prepending, if `isMessageFromNewDate` reports a new day
     * compared with `getLastMessage(listItems)`, `addNewDateMessageGroup` adds a date row. The
     * host is then told through `updateIsTyping`.
     */
    private fun insertFirstAndScroll(message: ChatMessage) {
        filterMessageAttachments(message)
        listItems.add(0, message)
        if (isMessageFromNewDate(message, getLastMessage(listItems))) {
            addNewDateMessageGroup(message, listItems)
        }
        notifyDataSetChanged()
        onMessageItemClicked.updateIsTyping()
    }

    /**
     * Every current item equal to any element of `newItems` is removed, so matching depends on the
     * items' `equals`. Each item is checked against the whole of `newItems`.
     */
    fun updateDates(newItems: List<ListItem>) {
        val itemsForRemove = listItems.filter { newItems.contains(it) }
        listItems.removeAll(itemsForRemove)
        notifyDataSetChanged()
    }

    /**
     * The list is emptied without a notify, so the RecyclerView learns of it only from a later
     * notify call.
     */
    fun clear() {
        listItems.clear()
    }

    /**
     * Date rows return 10. A message whose type is not SIMPLE gets a location code chosen by
     * `isOwn`. A SIMPLE message with exactly one attachment is coded by that attachment; otherwise
     * the preview path decides. For example, an own SIMPLE message with one IMAGE attachment
     * returns 2, and someone else's SIMPLE message with no `attachmentModel` returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        val listItem = listItems[position]
        if (listItem.type == ListItem.TYPE_DATE) {
            return VIEW_TYPE_DATE
        }
        // The cast assumes every row that is not a date row is a `ChatMessage`.
        val message = listItem as ChatMessage
        return if (message.messageType == MessageType.SIMPLE) {
            if (hasOnlyOneAttachment(message)) {
                getMessageViewType(message)
            } else {
                getPreviewMessageViewType(message)
            }
        } else {
            if (message.isOwn) {
                VIEW_TYPE_MY_LOCATION_MESSAGE
            } else {
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
            }
        }
    }

    /**
     * Each attachment kind maps to a pair of codes, and `isOwn` picks between them. A null first
     * attachment, or any other type, falls through to the exception.
     */
    private fun getMessageViewType(message: ChatMessage): Int {
        val attachment = message.getFirstAttachment()
        val own = message.isOwn
        when (attachment?.type) {
            ServerAttachmentType.IMAGE -> {
                return if (own) {
                    VIEW_TYPE_MY_IMAGE_MESSAGE
                } else {
                    VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
                }
            }
            ServerAttachmentType.VIDEO -> {
                return if (own) {
                    VIEW_TYPE_MY_VIDEO_MESSAGE
                } else {
                    VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
                }
            }
            ServerAttachmentType.AUDIO -> {
                return if (own) {
                    VIEW_TYPE_MY_AUDIO_MESSAGE
                } else {
                    VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
                }
            }
            ServerAttachmentType.FILE -> {
                return if (own) {
                    VIEW_TYPE_MY_FILE_MESSAGE
                } else {
                    VIEW_TYPE_SOMEBODY_FILE_MESSAGE
                }
            }
            ServerAttachmentType.YOUTUBE -> {
                return if (own) {
                    VIEW_TYPE_MY_YOUTUBE_LINK
                } else {
                    VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
                }
            }
            else -> {}
        }
        throw IllegalStateException("Unknown type of file $attachment")
    }

    /**
     * When `attachmentModel` is set, the result is always one of the MY_* codes, whatever `isOwn`
     * is, so that row uses an own-message holder. Without an attachment model, the row is a plain
     * text message for its sender.
     */
    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        val attachment = message.attachmentModel
        if (attachment != null) {
            return when (attachment.type) {
                ServerAttachmentType.IMAGE -> {
                    VIEW_TYPE_MY_IMAGE_MESSAGE
                }
                ServerAttachmentType.VIDEO -> {
                    VIEW_TYPE_MY_VIDEO_MESSAGE
                }
                ServerAttachmentType.AUDIO -> {
                    VIEW_TYPE_MY_AUDIO_MESSAGE
                }
                ServerAttachmentType.FILE -> {
                    VIEW_TYPE_MY_FILE_MESSAGE
                }
                ServerAttachmentType.YOUTUBE -> {
                    VIEW_TYPE_MY_YOUTUBE_LINK
                }
                else -> throw IllegalStateException("Unknown type of file $attachment")
            }
        }

        return if (!message.isOwn) {
            VIEW_TYPE_SOMEBODY_MESSAGE
        } else VIEW_TYPE_MY_MESSAGE

    }

    /**
     * Date rows and other people's text messages are inflated here from layout ids that the
     * template provides. Every other code gets a holder built entirely by the template. The own
     * variants receive `onMessageItemClicked`, and the other-sender variants do not.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyMessageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(),
                        parent, false)
                SomebodyMessageViewHolder(view, menuController)
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleImageViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> {
                menuController.mainTemplate.getChatRoomMyVideoViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(menuController, parent)
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMySingleFileViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(menuController, parent)
            }
            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false)
                DateViewHolder(view)
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomMyLocationViewHolder(menuController, parent, onMessageItemClicked)
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(menuController, parent)
            }
            else -> {
                // A code not listed above means `getItemViewType` and this method have drifted
                // apart.
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
    }

    /**
     * Date rows are handled first, because casting a `DateItem` to `ChatMessage` would fail. Every
     * message holder gets its background from `getMessageBackgroundType`. Own media holders get
     * the uploading flag looked up by `randomId`. Own text rows also get whether they are the
     * selected row. Audio holders receive a new play/pause listener on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        if (holder.itemViewType == VIEW_TYPE_DATE) {
            val dateItem = listItems[position] as DateItem
            (holder as DateViewHolder).bind(dateItem)
            return
        }
        val message = listItems[position] as ChatMessage

        when (holder.itemViewType) {
            VIEW_TYPE_MY_MESSAGE -> {
                (holder as BaseMyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                        lastSelectedPosition == position)
            }
            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                (holder as SomebodyMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_IMAGE_MESSAGE -> {
                (holder as BaseMySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                        isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> {
                (holder as BaseSomebodySingleImageMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> {
                (holder as BaseMySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position),
                        isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> {
                (holder as BaseSomebodySingleVideoMessageViewHolder).bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_AUDIO_MESSAGE -> {
                (holder as BaseMySingleAudioMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position),
                                isUploading(message.randomId), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> {
                (holder as BaseSomebodySingleAudioMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position), onAudioPlayPauseClicked())
            }
            VIEW_TYPE_MY_FILE_MESSAGE -> {
                (holder as BaseMySingleFileMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position), isUploading(message.randomId))
            }
            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> {
                (holder as BaseSomebodySingleFileMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (holder as BaseMyLocationMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (holder as BaseSomebodyLocationMessageViewHolder)
                        .bind(message, getMessageBackgroundType(listItems, position))
            }
        }
    }

    /**
     * Both the new row and the previous row are scheduled for rebinding, and the field is updated
     * before those rebinds run. Both binds therefore see the new value. For example, selecting 3
     * and then 5 redraws rows 5 and 3, and only row 5 is highlighted.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Each listener stops the player recorded earlier and then records the clicked view. As a
     * result, starting a second player stops the first.
     */
    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        return object : AudioView.OnPlayPauseClickListener {
            override fun onPlayPauseClicked(view: AudioView) {
                stopPlaying(view)
                currentAudioView = view
            }
        }
    }

    /**
     * A click on the view that is already recorded leaves it alone here. Only a different, earlier
     * view is stopped.
     */
    private fun stopPlaying(audioView: AudioView) {
        if (currentAudioView != null && currentAudioView != audioView) {
            currentAudioView!!.stop()
        }
    }

    /**
     * This stops whichever player was clicked last. The reference is kept, so a later click
     * compares against this view.
     */
    fun stopPlaying() {
        if (currentAudioView != null) {
            currentAudioView!!.stop()
        }
    }

}
