/*
 * Delivery states of a chat message; NOT_SENT marks the ones to retry.
 */
package com.ralvevex.app13478.model.chat

/**
 * NOT_SENT is set on the device for a message the server did not accept; SENT and SEEN come from
 * the server.
 */
enum class MessageStatus {
    NOT_SENT, SENT, SEEN
}
