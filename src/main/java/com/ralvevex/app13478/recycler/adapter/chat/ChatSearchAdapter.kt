/*
 * Shows chat search results as one list that can hold existing conversations, users to start a
 * conversation with, and a single delimiter row. Each model supplies its own view type, which
 * picks both the layout from the main template and the holder class, and a null entry stands for
 * the delimiter. Replace methods clear the list, pagination methods append, and addDelimeter
 * appends the null entry. Calling them as conversations, then addDelimeter, then user pages
 * therefore yields one mixed list.
 */
package com.ralvevex.app13478.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.recycler.holder.chat.ChatSearchConversationViewHolder
import com.ralvevex.app13478.recycler.holder.chat.ChatSearchDelimeterViewHolder
import com.ralvevex.app13478.recycler.holder.chat.ChatSearchUserViewHolder
import timber.log.Timber

class ChatSearchAdapter(
    val menuController: MenuController,
    private val onSendMessageClickListener: OnSendMessageClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Models must report 0 or 1 as their viewType. The value 2 is only produced for the null
     * delimiter entry.
     */
    companion object {
        const val CONVERSATION_VIEW_TYPE = 0
        const val USER_VIEW_TYPE = 1
        private const val DELIMETER_VIEW_TYPE = 2
    }

    // A null entry marks the delimiter row
    private val chatSearchModels = mutableListOf<BaseChatSearchModel?>()

    /**
     * Replaces everything, including any delimiter, with the given conversations and redraws all
     * rows.
     */
    fun addChatConversationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("ChatSearchAdapter add all")
        chatSearchModels.clear()
        chatSearchModels.addAll(chatConversations)
        notifyDataSetChanged()
    }

    fun addUserConversationList(userConversations: List<NewUserConversationModel>) {
        Timber.d("addUserConversationList")
        chatSearchModels.clear()
        chatSearchModels.addAll(userConversations)
        notifyDataSetChanged()
    }

    /**
     * Appends after the existing entries, so users land after the delimiter if one was added. For
     * example, [A, B, null] plus [U] gives [A, B, null, U], with the delimiter at position 2.
     */
    fun addUserPaginationList(userConversationModels: List<NewUserConversationModel>) {
        Timber.d("addUserPaginationList")
        chatSearchModels += userConversationModels
        notifyDataSetChanged()
    }

    fun addConversationPaginationList(chatConversations: List<ChatConversationModel>) {
        Timber.d("addConversationPaginationList")
        chatSearchModels += chatConversations
        notifyDataSetChanged()
    }

    /**
     * Adds at most one delimiter and does not notify, so it appears only after the next call that
     * redraws the list.
     */
    fun addDelimeter() {
        Timber.d("addDelimeter")
        if (!chatSearchModels.contains(null)) {
            chatSearchModels += null
        }
    }

    /**
     * Any view type other than the three constants ends in the IllegalArgumentException below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            CONVERSATION_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchConversationItemLayoutId(), parent, false)
                return ChatSearchConversationViewHolder(view, menuController, onSendMessageClickListener)
            }

            USER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchUserItemLayoutId(), parent, false)
                return ChatSearchUserViewHolder(view, menuController, onSendMessageClickListener)
            }

            DELIMETER_VIEW_TYPE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatSearchDelimiterLayoutId(), parent, false)
                return ChatSearchDelimeterViewHolder(view)
            }
        }

        throw IllegalArgumentException("View type not found")
    }

    /**
     * The delimiter row has nothing to bind. The casts rely on each model's viewType matching its
     * class, so a mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = chatSearchModels[position]
        when (holder.itemViewType) {

            CONVERSATION_VIEW_TYPE -> {
                val conversationHolder = holder as ChatSearchConversationViewHolder
                conversationHolder.bind(model as ChatConversationModel)
            }

            USER_VIEW_TYPE -> {
                val userHolder = holder as ChatSearchUserViewHolder
                userHolder.bind(model as NewUserConversationModel)
            }
        }
    }

    override fun getItemViewType(position: Int) = chatSearchModels[position]?.viewType ?: DELIMETER_VIEW_TYPE

    override fun getItemCount(): Int = chatSearchModels.size

    /**
     * Passed to both the conversation holders and the user holders for their click actions.
     */
    interface OnSendMessageClickListener {
        fun onOpenConversationClicked(chatConversation: ChatConversationModel)
        fun onCreateConversationClicked(chatConversation: NewUserConversationModel)
    }
}
