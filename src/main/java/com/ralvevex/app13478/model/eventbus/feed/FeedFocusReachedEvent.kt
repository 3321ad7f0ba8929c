package com.ralvevex.app13478.model.eventbus.feed

/**
 * Пост попал в фокус
 */
class FeedFocusReachedEvent
