/*
 * Lists chat conversations using a layout chosen by the main template. It can update one row with
 * a new message instead of rebinding it.
 */
package com.ralvevex.app13478.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13478.recycler.holder.chat.ChatHistoryViewHolder

class ChatHistoryAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ChatHistoryViewHolder>() {

    private val items = ArrayList<ChatConversationModel>()

    /**
     * Returns the adapter's own backing list, the same object the rows are bound from.
     */
    fun getConversations() = items

    /**
     * Replaces all conversations despite its name and redraws every row.
     */
    fun addAll(conversationModels: List<ChatConversationModel>) {
        items.clear()
        items.addAll(conversationModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                                 .inflate(menuController.mainTemplate.getConversationItemLayoutId(), parent, false)
        return ChatHistoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * RecyclerView calls this overload. When payloads are present, only ChatMessageReceivedEvent
     * ones are applied, each passing its message to the holder, and other payload types are
     * ignored. With no payloads the row is fully bound.
     */
    override fun onBindViewHolder(holder: ChatHistoryViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            payloads.filterIsInstance(ChatMessageReceivedEvent::class.java)
                    .forEach { holder.receiveNewMessage(it.chatMessage) }
        } else {
            holder.bind(items[position])
        }
    }

    override fun getItemCount() = items.size
}
