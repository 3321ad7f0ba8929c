/*
 * createMessageToRetry copies this type into the local unsent message.
 */
package com.ralvevex.app13478.model.chat

/**
 * A SIMPLE message carries text and/or attachments; a LOCATION message carries a location.
 */
enum class MessageType {
    SIMPLE, LOCATION
}
