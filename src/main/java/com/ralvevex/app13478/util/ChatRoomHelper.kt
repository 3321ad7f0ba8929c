/*
 * Builds and styles the chat room list, which holds messages newest first, with a DateItem after
 * each day's group. consolidateMessages turns raw messages into that list, addNewDateMessageGroup
 * prepends a new day, and getLastMessage reads the newest message from the front.
 * getMessageBackgroundType compares a message's owner with its neighbours to choose a bubble
 * shape. The two setup functions then apply that shape as a template drawable or as image corner
 * radii.
 */
package com.ralvevex.app13478.util

import android.view.View
import androidx.cardview.widget.CardView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.chat.DateItem
import com.ralvevex.app13478.model.chat.ListItem
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmember.ChatMember
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.joooonho.SelectableRoundedImageView
import java.util.Date
import java.util.TreeMap

private const val MIN_SIZE_OF_ITEMS_LIST = 2

/**
 * groupDataIntoHashMap returns days in ascending order, and this loop walks them backwards. For
 * days D1 < D2 the result is [D2 messages, DateItem(D2), D1 messages, DateItem(D1)], with messages
 * kept in input order within each day.
 */
fun consolidateMessages(messages: MutableList<ChatMessage>): MutableList<ListItem> {
    val result = mutableListOf<ListItem>()
    val groupData = groupDataIntoHashMap(messages)

    val keys = ArrayList(groupData.keys)
    for (index in keys.indices.reversed()) {
        val dateItem = DateItem()
        dateItem.date = keys[index]
        val value = groupData[keys[index]]!!

        result.addAll(value)
        result.add(dateItem)
    }

    return result
}

fun isMessageFromNewDate(newChatMessage: ChatMessage, lastMessage: ChatMessage?): Boolean {
    val newMessageDate = getDate(newChatMessage.createdOn)
    // lastMessage must be non-null; a null value throws at !!.
    val lastMessageDate = getDate(lastMessage!!.createdOn)
    return newMessageDate != lastMessageDate
}

fun getLastMessage(listItems: MutableList<out ListItem>): ChatMessage? {
    // The first TYPE_MESSAGE item from the front is the newest message; date items are skipped.
    return listItems.find { it.type == ListItem.TYPE_MESSAGE } as ChatMessage?
}

fun isExistMoreThenOneMessage(listItems: MutableList<out ListItem>): Boolean {
    // This counts list items, date items included; [message, DateItem] has size 2 and gives false.
    return !listItems.isEmptyOrNullCollection() && listItems.size > MIN_SIZE_OF_ITEMS_LIST
}

fun getMessageForPreview(
        chatCreateMessage: ChatCreateMessage,
        attachmentModel: AttachmentModel?,
        messageType: MessageType,
        location: Location?,
        userId: Int): ChatMessage {
    // Builds a local placeholder owned by userId as a client, marked preview and NOT_SENT. The
    // conversationId of chatCreateMessage must be non-null.
    return ChatMessage(
            createdOn =  System.currentTimeMillis(),
            preview = true,
            status = MessageStatus.NOT_SENT,
            owner = ChatMember(id = userId, type = MemberType.CLIENT),
            messageType = messageType,
            conversationId = chatCreateMessage.conversationId!!,
            randomId = chatCreateMessage.randomId,
            body = chatCreateMessage.body,
            location = location,
            members = chatCreateMessage.members,
            attachment = attachmentModel
    )
}

/**
 * Radii are given in the library's order: left-top, right-top, left-bottom, right-bottom. For
 * example, a TOP bubble of mine squares only its right-top corner. Other background types leave
 * the radii unchanged.
 */
fun setupImageMsgBackground(menuController: MenuController, imageView: SelectableRoundedImageView, messageBackgroundType: BackgroundType, isMineMsg: Boolean) {
    val r = menuController.mainTemplate.getChatRoomImgCornerRadiusDp(menuController.activity)
    when(messageBackgroundType) {
        BackgroundType.SINGLE -> imageView.setCornerRadiiDP(r, r, r, r)
        BackgroundType.TOP -> {
            if (isMineMsg) imageView.setCornerRadiiDP(r, 0f, r, r)
            else imageView.setCornerRadiiDP(0f, r, r, r)
        }
        BackgroundType.BOTTOM -> {
            if (isMineMsg) imageView.setCornerRadiiDP(r, r, r, 0f)
            else imageView.setCornerRadiiDP(r, r, 0f, r)
        }
        BackgroundType.MIDDLE -> {
            if (isMineMsg) imageView.setCornerRadiiDP(r, 0f, r, 0f)
            else imageView.setCornerRadiiDP(0f, r, 0f, r)
        }
        else -> {}
    }
}

fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View, isMineMsg: Boolean) {
    setupMessageBackground(menuController, backgroundType, messageView, null, isMineMsg)
}

/**
 * SINGLE and TOP always show the logo, while MIDDLE and BOTTOM let the template decide. The
 * overload above passes a null logo, so the ?. calls skip it.
 */
fun setupMessageBackground(menuController: MenuController, backgroundType: BackgroundType, messageView: View, userLogo: CardView?, isMineMsg: Boolean) {
    val mainTemplate = menuController.mainTemplate
    when (backgroundType) {
        BackgroundType.SINGLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineSingleBgDrawable() else mainTemplate.getChatRoomOtherSingleBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.TOP -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineTopBgDrawable() else mainTemplate.getChatRoomOtherTopBgDrawable())
            userLogo?.visibility = View.VISIBLE
        }
        BackgroundType.MIDDLE -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineMiddleBgDrawable() else mainTemplate.getChatRoomOtherMiddleBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
        BackgroundType.BOTTOM -> {
            messageView.setBackgroundResource(if (isMineMsg) mainTemplate.getChatRoomMineBottomBgDrawable() else mainTemplate.getChatRoomOtherBottomBgDrawable())
            mainTemplate.setUserPhotoVisibility(isMineMsg, userLogo)
        }
    }
}

/**
 * The item at position must be a ChatMessage, or the cast throws. Date items never count as the
 * same owner. For [A1, A2, B1], position 0 gives TOP and position 1 gives BOTTOM.
 */
fun getMessageBackgroundType(listItems: MutableList<out ListItem>, position: Int): BackgroundType {
    val previousItem = if (position - 1 < 0) null else listItems[position - 1]
    val nextItem = if (position + 1 < listItems.size) listItems[position + 1] else null
    val messageItem = listItems[position] as ChatMessage
    val clientId = messageItem.owner.id

    if (previousItem == null) {
        if (nextItem == null) {
            return BackgroundType.SINGLE
        }
        val hasSameNextClientId = nextItem.type == ListItem.TYPE_MESSAGE && (nextItem as ChatMessage).owner.id == clientId

        if (hasSameNextClientId)
            return BackgroundType.TOP
        else
            return BackgroundType.SINGLE
    }

    // When both neighbours exist and only the next one matches, control falls through to TOP. At
    // the last index with a previous item, the result is TOP whatever that item is.
    if (nextItem != null) {
        val hasSamePreviousClientId = previousItem.type == ListItem.TYPE_MESSAGE && (previousItem as ChatMessage).owner.id == clientId
        val hasSameNextClientId = nextItem.type == ListItem.TYPE_MESSAGE && (nextItem as ChatMessage).owner.id == clientId

        if (!hasSamePreviousClientId && !hasSameNextClientId)
            return BackgroundType.SINGLE
        else if (hasSamePreviousClientId && hasSameNextClientId)
            return BackgroundType.MIDDLE
        else if (hasSamePreviousClientId)
            return BackgroundType.BOTTOM
    }
    return BackgroundType.TOP
}

fun addNewDateMessageGroup(message: ChatMessage, listItems: MutableList<ListItem>) {
    val dateItem = DateItem()
    dateItem.date = getDate(message.createdOn)

    // Inserting the date first and then the message leaves [message, DateItem, ...], matching the
    // order consolidateMessages produces.
    listItems.add(0, dateItem)
    listItems.add(0, message)
}

private fun groupDataIntoHashMap(chatMessages: MutableList<ChatMessage>): TreeMap<Date, MutableList<ChatMessage>> {
    // The TreeMap orders days ascending by the Date key from getDate. Each day's list keeps
    // arrival order.
    val groupedHashMap = TreeMap<Date, MutableList<ChatMessage>>()

    chatMessages.forEach { message ->
        val hashMapKey = getDate(message.createdOn)
        if (groupedHashMap.containsKey(hashMapKey)) {
            groupedHashMap[hashMapKey]?.add(message)
        } else {
            val list = mutableListOf<ChatMessage>()
            list.add(message)
            groupedHashMap[hashMapKey] = list
        }
    }
    return groupedHashMap
}
