package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.chat.ChatIsTypingModel
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmember.getFullName
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel

/** A conversation: its clients (and the business's support side when CLIENT_TO_ADMIN), oldest message first. */
class Conversation(val id: String, val type: ChatConversationModel.Type, val clients: List<Int>,
                   val messages: MutableList<ChatMessage> = mutableListOf()) {
    /** The id of the last message each member (type to id) has seen. */
    val seen = mutableMapOf<Pair<MemberType?, Int>, Int>()
}

class ChatSeed(val support: ChatMember, val conversations: List<Conversation> = emptyList())

/**
 * The chat: conversations of clients with each other or with the business's support side. Messages
 * are stored as their sender sent them and shown to each member as that member sees them (own or
 * not, seen or not). Tests play the other member through [send], [typing] and [seen].
 */
class ChatState(private val state: State) {
    private val seed = BackendStandIn.gson.fromJson(state.seedJson.get("chat"), ChatSeed::class.java)
    val support: ChatMember = seed.support.copy(type = MemberType.ADMIN)
    val conversations = seed.conversations.map { c ->
        Conversation(c.id, c.type, c.clients, c.messages.map { it.copy(conversationId = c.id, attachments = it.attachments ?: emptyList()) }.toMutableList())
    }.toMutableList()
    val hub = ChatHub()
    private var lastMessageId = conversations.flatMap { it.messages }.maxOfOrNull { it.id } ?: 0

    fun client(user: SeedUser) = ChatMember(user.account.id, MemberType.CLIENT, user.account.firstName, user.account.lastName,
        user.account.imageName)

    private fun member(type: MemberType?, id: Int): ChatMember =
        if (type == MemberType.ADMIN) support else state.users.first { it.account.id == id }.let(::client)

    private fun members(conversation: Conversation) =
        conversation.clients.map { member(MemberType.CLIENT, it) } + listOfNotNull(support.takeIf { conversation.type == ChatConversationModel.Type.CLIENT_TO_ADMIN })

    private fun ChatMember.key() = type to id

    private fun isOwn(message: ChatMessage, viewer: ChatMember) = message.owner.key() == viewer.key()

    /** The message as [viewer] sees it: seen once another member has seen it. */
    fun view(message: ChatMessage, viewer: ChatMember): ChatMessage {
        val conversation = conversation(message.conversationId)
        val seen = members(conversation).any { it.key() != message.owner.key() && (conversation.seen[it.key()] ?: 0) >= message.id }
        return message.copy(owner = member(message.owner.type, message.owner.id), isOwn = isOwn(message, viewer),
            status = if (seen) MessageStatus.SEEN else MessageStatus.SENT)
    }

    fun view(conversation: Conversation, viewer: ChatMember) = ChatConversationModel(conversation.id, conversation.type,
        members(conversation).filter { it.key() != viewer.key() }, conversation.messages.lastOrNull()?.let { view(it, viewer) },
        conversation.messages.count { !isOwn(it, viewer) && it.id > (conversation.seen[viewer.key()] ?: 0) })

    private fun conversation(id: String?) = conversations.first { it.id == id }

    /** A conversation of the member; 404 for one they are not in. */
    fun conversation(id: String?, member: ChatMember): Conversation = conversations.firstOrNull { c ->
        c.id == id && members(c).any { it.key() == member.key() }
    } ?: throw ApiError(404, "ERROR_CONVERSATION_NOT_FOUND")

    /** The member's conversations with messages, the latest first. */
    fun conversationsOf(member: ChatMember) = conversations.filter { c ->
        c.messages.isNotEmpty() && members(c).any { it.key() == member.key() }
    }.sortedByDescending { it.messages.last().id }

    fun supportConversation(client: ChatMember) = conversations.firstOrNull {
        it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN && it.clients == listOf(client.id)
    }

    /** A page of messages, the newest first, older than [beforeId] when given. */
    fun messages(conversation: Conversation, viewer: ChatMember, beforeId: Int?): PaginationResponse<ChatMessage> {
        val older = conversation.messages.filter { beforeId == null || it.id < beforeId }.asReversed()
        return PaginationResponse(older.take(PAGE_SIZE).map { view(it, viewer) }.toMutableList(), older.size <= PAGE_SIZE)
    }

    /** Conversations whose other members' names hold [search], after the one with id [afterId]. */
    fun search(viewer: ChatMember, search: String?, afterId: String?, count: Int): PaginationResponse<ChatConversationModel> {
        val found = conversationsOf(viewer).map { view(it, viewer) }
            .filter { c -> c.members.any { it.getFullName().contains(search.orEmpty(), ignoreCase = true) } }
        val rest = found.drop(found.indexOfFirst { it.id == afterId } + 1)
        return PaginationResponse(rest.take(count).toMutableList(), rest.size <= count)
    }

    /** Clients of the viewer's app not yet chatting with the viewer whose names hold [search], after client [afterId]. */
    fun searchNewUsers(viewer: SeedUser, search: String?, afterId: Int?, count: Int): PaginationResponse<NewUserConversationModel> {
        val chatting = conversations.filter { it.type == ChatConversationModel.Type.CLIENT_TO_CLIENT && viewer.account.id in it.clients }
            .flatMap { it.clients }
        val rest = state.users.filter { it.appId == viewer.appId && it !== viewer && it.account.id !in chatting }
            .map { NewUserConversationModel(it.account.id, it.account.firstName, it.account.lastName, it.account.imageName) }
            .filter { it.id > (afterId ?: 0) && "${it.firstName} ${it.lastName}".contains(search.orEmpty(), ignoreCase = true) }
            .sortedBy { it.id }
        return PaginationResponse(rest.take(count).toMutableList(), rest.size <= count)
    }

    /**
     * Stores a message from [from]: to its conversation, or to a new one with the given client
     * members (the one they already have, if any), or with support when there are no members. Other
     * members' connections get it through the hub.
     */
    fun send(from: ChatMember, create: ChatCreateMessage): ChatMessage = synchronized(BackendStandIn) {
        if (create.body.isNullOrBlank() && create.attachments.isNullOrEmpty() && create.location == null) {
            throw ApiError(400, "ERROR_EMPTY_MESSAGE")
        }
        val conversation = when {
            create.conversationId != null -> conversation(create.conversationId, from)
            !create.members.isNullOrEmpty() -> (listOf(from.id) + create.members!!).distinct().sorted().let { clients ->
                conversations.firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_CLIENT && it.clients == clients }
                    ?: Conversation("c${conversations.size + 1}-" + clients.joinToString("-"), ChatConversationModel.Type.CLIENT_TO_CLIENT, clients)
            }
            else -> supportConversation(from)
                ?: Conversation("c${conversations.size + 1}-support-${from.id}", ChatConversationModel.Type.CLIENT_TO_ADMIN, listOf(from.id))
        }
        if (conversation !in conversations) conversations.add(conversation)
        val message = ChatMessage(++lastMessageId, conversation.id, ChatMember(from.id, from.type), System.currentTimeMillis(),
            create.body, create.randomId, messageType = if (create.location != null) MessageType.LOCATION else MessageType.SIMPLE,
            attachments = create.attachments ?: emptyList(), location = create.location)
        conversation.messages.add(message)
        conversation.seen[from.key()] = message.id
        others(conversation, from).forEach { hub.push(it, "addMessage", view(message, member(MemberType.CLIENT, it))) }
        view(message, from)
    }

    fun typing(from: ChatMember, conversationId: String?) = synchronized(BackendStandIn) {
        val conversation = conversation(conversationId, from)
        others(conversation, from).forEach { hub.push(it, "IsTyping", ChatIsTypingModel(conversation.id)) }
    }

    fun seen(by: ChatMember, conversationId: String?, messageId: Int) = synchronized(BackendStandIn) {
        val conversation = conversation(conversationId, by)
        conversation.seen[by.key()] = maxOf(messageId, conversation.seen[by.key()] ?: 0)
        others(conversation, by).forEach { hub.push(it, "Seen", ChatSeenModel(conversation.id, messageId)) }
    }

    /** The stored message of [owner] with [id]; 404 for any other. */
    fun ownMessage(owner: ChatMember, id: Int): Pair<Conversation, ChatMessage> = conversations.firstNotNullOfOrNull { c ->
        c.messages.firstOrNull { it.id == id && it.owner.key() == owner.key() }?.let { c to it }
    } ?: throw ApiError(404, "ERROR_MESSAGE_NOT_FOUND")

    /** The client members other than [from], whose connections hear of what [from] did. */
    private fun others(conversation: Conversation, from: ChatMember) =
        conversation.clients.filter { from.type != MemberType.CLIENT || it != from.id }

    companion object {
        const val PAGE_SIZE = 20
    }
}
