/*
 * The two member kinds; an ADMIN sender makes a CLIENT_TO_ADMIN conversation.
 */
package com.ralvevex.app13478.model.chat

/**
 * Who a chat member is: a client of the app or the business's support (admin) side.
 */
enum class MemberType {
    CLIENT, ADMIN
}
