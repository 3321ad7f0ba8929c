/*
 * Shows one chat conversation as a paged message list and lets the user send, edit, retry and
 * delete messages, attach files or a location, and exchange typing and seen signals. onCreate
 * reads the ChatConversationData from the arguments, and onViewCreated builds the presenter, list,
 * toolbar and picker. It then either asks the presenter for an admin conversation or requests the
 * first page of messages. The presenter answers through the ChatRoomContract.View callbacks. The
 * messageToSend field carries one outgoing message across the send, upload, retry and error
 * callbacks. EventBus events arrive only between onStart and onStop, and onResume and onPause
 * switch the presenter between unregisterChat and registerChat for the open conversation.
 */
package com.ralvevex.app13478.fragment.chat.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.chat.ChatInitialMessage
import com.ralvevex.app13478.model.chat.ChatIsTypingModel
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13478.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13478.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13478.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13478.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13478.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13478.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13478.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.UploadedFileModel
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13478.service.ChatService
import com.ralvevex.app13478.util.AdjustKeyboardUtil
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.consolidateMessages
import com.ralvevex.app13478.util.getLastMessage
import com.ralvevex.app13478.util.getMessageForPreview
import com.ralvevex.app13478.util.isExistMoreThenOneMessage
import com.ralvevex.app13478.util.openMapApplication
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.setInputAdjustResize
import com.ralvevex.app13478.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13478.util.extension.android.showKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.listener.SimpleTextWatcher
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.view.ChatBottomPicker
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the toolbar setup and title. Every other screen behaviour here is driven by
 * the presenter callbacks, the picker listener and the adapter callbacks that this class
 * implements.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    /**
     * Each view is looked up by its layout id through the view delegate, so all of them belong to
     * the current fragment view.
     */
    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val overlay: FrameLayout by view(R.id.overlay)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler_view)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private val isTypingView: View by view(R.id.is_typing)
    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)
    protected val messageEdit: EditText by view(R.id.message_et)

    /**
     * Set in onCreate only when the arguments hold conversation data; it is the host activity cast
     * to MenuActivity, so any other host throws a ClassCastException.
     */
    protected lateinit var menuController: MenuController

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatAdapter: ChatRoomAdapter
    override lateinit var presenter: ChatRoomContract.Presenter
    /**
     * Assigned only in onCreate from the arguments; without them, any later read throws
     * UninitializedPropertyAccessException. Its conversationId is filled in later when the first
     * sent message or the admin conversation supplies one.
     */
    private lateinit var conversationData: ChatConversationData
    /**
     * The message currently being sent. onMessageSentError builds the retry copy from it and
     * attachUploadedFilesToModel adds the file to it, so each send path must assign it before the
     * presenter calls back.
     */
    private lateinit var messageToSend: ChatCreateMessage

    // Pagination fields
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null
    /**
     * Copied from the latest page's data by isNeedToLoadMore; loadMoreItems reads it together with
     * lastItemIndex.
     */
    private var messageList: List<ChatMessage>? = null
    /**
     * Set by loadMoreItems and cleared on page success, page error and refresh, so only one page
     * request runs at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Index of the last message in the latest page. That message's id is the cursor sent for the
     * next page.
     */
    private var lastItemIndex: Int = 0

    /**
     * True between onResume and onPause; onMessageSentSuccess uses it to pick registerChat or
     * unregisterChat for a newly created conversation.
     */
    private var isFragmentVisible: Boolean = false
    /**
     * Time in milliseconds when the last typing signal was sent; starts at 0, so the first
     * keystroke always sends.
     */
    private var sentIsTypingTime = 0L
    private var account: Account? = null
    /**
     * Non-null while the user is editing an existing message, and onSendMessageClicked then edits
     * instead of sending. clearMessage and both upload callbacks reset it.
     */
    private var editMessage: ChatMessage? = null
    /**
     * Adapter position of the edited message, used to replace it in place after a successful edit.
     */
    private var editMessagePosition: Int = 0

    /**
     * Sends at most one typing signal per 3000 ms and only once a conversation id exists. Example:
     * keystrokes at t, t+1000 and t+3500 send at t and t+3500, because only those gaps exceed
     * 3000.
     */
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            val currentTime = System.currentTimeMillis()
            if (currentTime - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL &&
                    conversationData.hasConversationId) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = currentTime
            }
        }
    }

    /**
     * Made in onViewCreated for each new view, because it needs the activity and that view. It
     * is first used in onStart.
     */
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * The options menu flag is needed for onPrepareOptionsMenu to run. Both lateinit fields are
     * set only when the arguments carry the conversation data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)?.let {
            conversationData = it
            menuController = activity as MenuActivity
        }
    }

    /**
     * The presenter and account are created before the list, picker and requests that depend on
     * them. ChatOpenedEvent is posted with the current id, which may still be null for a new chat.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // activity!! throws if the fragment is not attached when its view is created.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        val bus = EventBus.getDefault()
        val conversationId = conversationData.conversationId
        val event = ChatOpenedEvent(conversationId)
        bus.post(event)
        presenter = ChatRoomPresenter(this, menuController)
        account = menuController.accountManager.restoreAccount()
        // Returning false leaves the touch unconsumed, so views beneath still receive it while a
        // seen request may be sent.
        overlay.setOnTouchListener { _, _ ->
            onUserInteraction()
            false
        }
        placeholder.setColor(menuController.brandColor)
        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()
        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)
        messageEdit.showKeyboard()
        context?.let {
            ChatService.tryConnect(it)
        }
        // For a new chat with the admin, messages are not requested here;
        // onConversationWithAdminReceived requests them once an id arrives. Every other case goes
        // to requestMessagesList, which only shows the placeholder when there is no id.
        if (!conversationData.hasConversationId) {
            if (conversationData.isPendingUserAdmin()) {
                presenter.requestConversationWithAdmin()
                return
            }
        }
        requestMessagesList(null, false)
    }

    private fun initRecycler() {
        // Reverse layout draws adapter position 0 at the bottom, so the newest end of the list
        // sits above the input field.
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        chatAdapter = ChatRoomAdapter(menuController, this)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        // The scroll listener is given this fragment, which answers isNeedToLoadMore and
        // loadMoreItems.
        recycler.addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this))
        recycler.adapter = chatAdapter
        recycler.addItemDecoration(HorizontalSpaceItemDecoration(recycler.context))
    }

    /**
     * Returns true only when no load is running, the server reports more pages, and the last
     * visible position is the last position in the adapter.
     */
    override fun isNeedToLoadMore(): Boolean {
        // Also refreshes messageList and lastItemIndex, which loadMoreItems reads next. In reverse
        // layout the last adapter position is at the top of the screen. Example: with 20 items and
        // position 19 visible, a new page is requested unless one is loading or the page was the
        // last.
        chatMessagePaginationResponse?.let {
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            messageList = it.data
            lastItemIndex = messageList!!.size - 1
            return (!isLoading && !it.isLast && lastVisibleItemPosition == linearLayoutManager.itemCount - 1)
        }
        return false
    }

    override fun loadMoreItems() {
        // isLoading is raised before the request, so repeated scroll callbacks cannot start a
        // second one.
        isLoading = true
        requestMessagesList(messageList!![lastItemIndex].id, true)
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh calls onRefresh, which reloads the first page.
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initBottomPicker() {
        bottomPicker.setFragment(this)
        bottomPicker.setMenuController(menuController)
        bottomPicker.setOnPickerItemsClickListener(this)
    }

    /**
     * The picker keeps its own state in the bundle; onActivityCreated restores it after the view
     * exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let { bottomPicker.restoreState(it) }
    }


    override fun onDestroyView() {
        // Stops playback in the adapter before its views go away.
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    internal abstract fun initToolbar()

    internal abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    /**
     * Locks the input and send button until the presenter reports a result; clearMessage unlocks
     * them.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.let { it.hideKeyboard() }
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * The first message of a new chat brings the conversation id. The chat is then registered or
     * unregistered the same way onResume and onPause handle an existing one. The message is added
     * only if absent, because the adapter may already hold it from a ChatMessageReceivedEvent.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()
        if (!conversationData.hasConversationId) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    /**
     * Deselects all items with -1, then replaces the message at the position stored when editing
     * began.
     */
    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions live only while the fragment is started, so events posted while stopped do
        // not reach it.
        EventBus.getDefault().register(this)
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        adjustKeyboardUtil.disable()
    }

    /**
     * Unlocks and empties the input and ends edit mode.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * Shows a local copy of the failed message so the user can retry it. It is typed LOCATION when
     * messageToSend has a location, otherwise SIMPLE. account!! throws if no account was restored
     * in onViewCreated.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()
        val loggedInClientId = account!!.id
        val address = messageToSend.location?.let { MessageType.LOCATION } ?: MessageType.SIMPLE
        val messageToRetry = createMessageToRetry(messageToSend, loggedInClientId, address)
        chatAdapter.addMessageIfNotExist(messageToRetry, conversationData.conversationId)
    }

    /**
     * Stores the uploaded file on the model, then sends messageToSend with it as the only
     * attachment.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")
        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Re-enables sending so the user can try again after the error toast.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        // Reverses the caller's list in place before the adapter adds it.
        Collections.reverse(chatMessages)
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Greys out the text and blocks clicks and focus while a send is in flight.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color = if (isEnable) {
            resources.getColor(android.R.color.black)
        } else {
            resources.getColor(R.color.edit_text_color_disabled)
        }
        messageEdit.setTextColor(color)
        messageEdit.isClickable = isEnable
        messageEdit.isFocusable = isEnable
        messageEdit.isFocusableInTouchMode = isEnable
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // While visible the open conversation is unregistered; onPause registers it again.
        isFragmentVisible = true
        if (conversationData.hasConversationId) {
            presenter.unregisterChat(conversationData.conversationId)
        }
        setToolbarTitle(conversationData.title)
        // Resize mode keeps the input above the keyboard while the room is shown.
        activity?.let { it.setInputAdjustResize() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isFragmentVisible = false
        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
            // The messages that came while the room was open have been read.
            menuController.unreadMessagesConfig.removeUnreadChat(conversationData.conversationId!!)
        }
        // Clears the refresh spinner, stops playback, hides the keyboard and switches the window
        // back to pan mode before leaving.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        chatAdapter.stopPlaying()
        activity?.let {
            it.hideKeyboard()
            it.setInputHiddenAdjustPan()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker handles the result and is then closed whatever the result was.
        bottomPicker.onActivityResult(this, requestCode, resultCode, data)
        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the first page; otherwise the page is keyed by that message id.
     * Without a conversation id nothing is requested and the placeholder text is shown. The
     * spinner is cleared first in both cases.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")
        refreshLayout.isRefreshing = false
        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    /**
     * A null conversation leaves the chat without an id, so only the placeholder is shown.
     * Otherwise the id is stored and the first page is requested.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")
        hideLoading()
        conversation?.let {
            conversationData.conversationId = it.id
            requestMessagesList(null, false)
        } ?: run {
            refreshLayout.isRefreshing = false
            placeholder.showText()
        }
    }

    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    /**
     * The page is stored before the empty check so isLast still stops pagination. An empty page
     * shows the placeholder and skips the initial message and seen request. Otherwise messages are
     * consolidated, dated and added (appended when paginating), then attachments are filtered. The
     * view scrolls only on the first load; after that, any pending initial message is sent, a seen
     * request goes out and stored unsent messages are requested.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")
        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse
        val messages = paginationResponse.data
        if (messages == null || messages.isEmpty()) {
            placeholder.showText()
            return
        }
        val items = consolidateMessages(messages)
        chatAdapter.updateDates(items)
        chatAdapter.addAll(items, isPagination)
        chatAdapter.filterMessageAttachments()
        scrollToFirstItem(isPagination)
        trySendInitialMessage()
        val list = chatAdapter.listItems
        presenter.sendSeenRequest(list, conversationData)
        presenter.tryGetNotSentMessages(conversationData.conversationId)
    }

    private fun scrollToFirstItem(isPagination: Boolean) {
        // Position 0 is the bottom of the reversed list, so first loads end at the newest
        // messages.
        if (!isPagination) recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
    }

    /**
     * The initial message is cleared after sending so later refreshes do not send it again.
     */
    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        conversationData.initialMessage?.let {
            sendInitialMessage(it)
            conversationData.initialMessage = null
        }
    }

    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
    }

    /**
     * Checks run in this order: an existing conversation id wins, then a pending user id starts a
     * chat with that client, then a pending admin starts an admin chat. Data matching none of
     * these throws IllegalStateException.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return if (conversationData.hasConversationId) {
            conversationMessage(conversationData.conversationId, messageText)
        } else if (conversationData.hasPendingUserId) {
            initialWithClients(listOf(conversationData.pendingUserId!!), messageText)
        } else if (conversationData.isPendingUserAdmin()) {
            initialWithAdmin(messageText)
        } else {
            throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")
        // Built as a normal outgoing message so the error and retry paths can use messageToSend.
        messageToSend = createMessageToSend(initialMessage.body)
        initialMessage.attachment?.let {
            messageToSend.attachments = arrayListOf(it)
        }
        sendMessage(messageToSend)
    }

    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        // Changes the body on the held message object itself before it goes to the presenter.
        editMessage?.let { it.body = messageText }
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Replaces any earlier attachments with a list holding only this file. It clears the uploading
     * marker set in onUriReceived through the shared randomId, then sends.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = ArrayList<ServerAttachment>()
        val serverAttachment = ServerAttachment()
        attachmentModel.uploadedFile?.let { uploadedFile: UploadedFileModel ->
            serverAttachment.fileName = uploadedFile.fileName
            serverAttachment.thumbnail = uploadedFile.thumbnail
            serverAttachment.displayName = uploadedFile.displayName
        }
        serverAttachment.type = attachmentModel.type
        attachments.add(serverAttachment)
        messageToSend.attachments = attachments
        chatAdapter.removeUploadingMessageId(messageToSend.randomId)
        sendMessage(messageToSend)
    }

    /**
     * Sends a seen request on touch only when the list holds more than one message and the last
     * one is not yet SEEN.
     */
    private fun onUserInteraction() {
        val list = chatAdapter.listItems
        if (isExistMoreThenOneMessage(list)) {
            getLastMessage(list)?.let {
                if (it.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(list, conversationData)
                }
            }
        }
    }

    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        // Typing events for other conversations are ignored.
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.visible()
            // Hiding is handed to the shared executor built with a 4000 ms duration.
            IS_TYPING_EXECUTOR.runPending {
                isTypingView.gone()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        // Opens a map application at the event's coordinates with zoom level 17.
        event.coordinates.let { openMapApplication(DEFAULT_ZOOM_LEVEL, it.latitude, it.longitude) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        // Stops playback when the navigation drawer opens.
        chatAdapter.stopPlaying()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        val chatMessage = e.chatMessage
        // The current conversation id is passed so the adapter can compare it with the message.
        chatAdapter.addMessageIfNotExist(chatMessage, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        val seenModel = e.seenModel
        // The current conversation id is passed along with the seen data.
        chatAdapter.markSeenMessages(seenModel, conversationData.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        val chatMessage = e.getRetryMessage()
        // The presenter stores the message so it can be sent again.
        presenter.saveRetryMessage(chatMessage)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // isLoading is reset so a page request left open cannot block loading after the refresh.
        isLoading = false
        requestMessagesList(null, false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the host activity's menu group in this screen.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        // messageToSend is reassigned so a second failure builds its retry copy from this message.
        messageToSend = message.fromChatMessage()
        sendMessage(messageToSend)
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Enters edit mode by filling the input; the next send goes to the private editMessage.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition
        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        // Highlights the chosen item; -1 clears the highlight, as onMessageEditSuccess does.
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        // Removes the item only after the server confirms deletion.
        chatAdapter.removeMessage(adapterPosition)
    }

    override fun updateIsTyping() {
        // Hides the typing view right away and sends a seen request for the current list.
        isTypingView.visibility = View.GONE
        val list = chatAdapter.listItems
        presenter.sendSeenRequest(list, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    /**
     * An empty text shows an info toast and sends nothing. In edit mode the text replaces the held
     * message's body; otherwise a new message is built for this conversation.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        if (message.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else {
            editMessage?.let { editMessage(message) } ?: run {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * messageToSend is built with an empty body before the upload, so onUploadSuccess attaches the
     * file to it. The preview's randomId is marked as uploading; account!! throws without a
     * restored account.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")
        val attachmentModel = AttachmentModel(resourceUri, attachmentType)
        messageToSend = createMessageToSend("")
        val messageForPreview = getMessageForPreview(messageToSend, attachmentModel, MessageType.SIMPLE, null,
                account!!.id)
        chatAdapter.addUploadingMessageId(messageForPreview.randomId)
        presenter.upload(attachmentModel)
    }

    /**
     * The preview is added at once. The message goes straight to the presenter rather than through
     * sendMessage, so the input is not locked during this send.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")
        val message = createMessageToSend("")
        messageToSend = message.apply {
            location = receivedLocation
            attachments = arrayListOf()
        }
        val messageForPreview = getMessageForPreview(messageToSend, null, MessageType.LOCATION, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)
        presenter.requestSendMessage(messageToSend)
    }

    companion object {

        /**
         * Class simple name, for use as a tag.
         */
        val TAG: String = BaseChatRoomFragment::class.java.simpleName

        /**
         * Argument key that getChatConversationArgBundle writes and onCreate reads.
         */
        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        private const val DEFAULT_ZOOM_LEVEL = 17f

        /**
         * Milliseconds between typing signals sent by the text watcher.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        private const val SHOW_IS_TYPING_DURATION = 4000L
        /**
         * Kept in the companion, so all chat room instances share one executor.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        private const val FIRST_ITEM_POSITION = 0

        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData) : Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)
            return bundle
        }
    }
}
