/*
 * Abstract fragment that lists the user's chat conversations in a swipe-to-refresh list, with
 * subclasses supplying the layout and how the title is shown. When the view is created it builds
 * the presenter and the recycler, then either asks the presenter for the history or sends the user
 * to sign-in when no token exists. Between onStart and onStop, incoming messages arrive over
 * EventBus and move or insert rows in the adapter's conversation list. While resumed it asks the
 * presenter to unregister every listed chat, and on pause it registers them again; isAppVisible
 * records which state applies to conversations that arrive in between.
 */
package com.ralvevex.app13478.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.activity.menu.NavigationController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13478.view.chatplaceholder.BaseChatPlaceholderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    companion object {
        val TAG = BaseChatHistoryFragment::class.java.simpleName
    }

    /**
     * Set in onAttach by casting the host activity, so attaching to an activity that is not a
     * MenuController throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    override lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var navigationController: NavigationController
    private lateinit var adapter: ChatHistoryAdapter

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)

    /**
     * True only between onResume and onPause; it decides whether newly listed chats are
     * unregistered at once.
     */
    private var isAppVisible = false
    /**
     * Turned on by the first scroll callback and never turned off here, so from then on every
     * incoming message scrolls the list back to the top.
     */
    private var shouldAnchorFirstMessage = false
    val title by lazy { getString(R.string.CHAT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = (activity as MenuController)
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter and, through initRecycler, the adapter exist only from here on, so they
        // must be set up before the history request below delivers results.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        if (menuController.accountManager.isTokenExist()) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so onChatMessageReceived only runs on the main
        // thread while the fragment is started.
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }


    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is hidden before the request goes out, so no progress indicator stays
        // visible while loading.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        if (conversations.isEmpty()) {
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            // onResume may have run before the data arrived, when the adapter was still empty, so
            // the freshly added chats are unregistered here.
            if (isAppVisible) {
                unsubscribeFromAllChatNotifications()
            }
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // The bang operator throws if the fragment is no longer attached when the error arrives.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        adapter.getConversations().forEach { presenter.unregisterChat(it.id) }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.getConversations().forEach { presenter.registerChat(it.id) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        val conversations = adapter.getConversations()
        event.chatMessage.let { message ->
            val item = conversations.withIndex().firstOrNull { message.conversationId == it.value.id }
            if (item != null) { // if exist -> update existent
                val position = item.index
                val conversation = item.value
                // The list from getConversations is edited in place and each edit is then
                // announced. For example, a match at index 3 is marked changed at 3 with the event
                // as payload, removed from 3, inserted at 0, and reported as a move from 3 to 0.
                conversation.lastMessage = message
                adapter.notifyItemChanged(position, event)
                conversations.removeAt(position)
                conversations.add(0, conversation)
                adapter.notifyItemMoved(position, 0)
                scrollToFirstMessageIfNeeded()
            } else { // if not -> add new to top
                // Checked before the insert: a list that was empty gets a full data-set refresh
                // rather than a single insertion.
                val wasNotEmpty = conversations.isNotEmpty()
                val newConversation = fromMessage(message)
                conversations.add(0, newConversation)
                // Keeps a chat that appears while the screen is resumed in the same unregistered
                // state as the chats already listed.
                if (isAppVisible) {
                    presenter.unregisterChat(newConversation.id)
                }
                if (wasNotEmpty) {
                    adapter.notifyItemInserted(0)
                } else {
                    adapter.notifyDataSetChanged()
                }
                scrollToFirstMessageIfNeeded()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        unsubscribeFromAllChatNotifications()
        // Uses the configured title of the CHAT menu item; a null or empty value falls back to the
        // lazily loaded CHAT string.
        setTitle(menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT).takeIfNotNullNorEmpty() ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Hands every listed chat back to the presenter for registration while the screen is not
        // in the foreground.
        subscribeToAllChatNotifications()
        refreshLayout.isRefreshing = false
        // Stops the refresh spinner and clears leftover drawing and animation state before the
        // view goes out of sight.
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Returns false for any other item so the click stays unhandled here and other handlers can
     * still act on it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                true
            }
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                true
            }
            else -> false
        }



    /**
     * Opens the first CLIENT_TO_ADMIN conversation already in the list; only when none exists does
     * it open a new admin chat room, because also returns the non-null conversation.
     */
    private fun startChatWithAdmin() {
        adapter.getConversations().firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }?.also { conversation ->
            navigationController.goExistedChatRoom(conversation)
        } ?: navigationController.goAdminChatRoom()
    }

    override fun isDrawerEnabled(): Boolean = true

    /**
     * Subclasses supply the layout inflated in onCreateView; it must contain the swipe_refresh,
     * recycler, empty_placeholder and start_chat views.
     */
    @LayoutRes abstract fun getLayoutRes(): Int

    /**
     * Called from onResume with the resolved title; how it is displayed is left to the subclass.
     */
    abstract fun setTitle(title: String?)
}
