/*
 * Carries no data, so only its type tells receivers anything, and instances are equal only by
 * identity.
 */
package com.ralvevex.app13478.model.eventbus.feed

class FeedDeletedEvent
