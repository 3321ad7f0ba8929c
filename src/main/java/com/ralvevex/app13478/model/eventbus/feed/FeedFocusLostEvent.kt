package com.ralvevex.app13478.model.eventbus.feed

/**
 * Пост ушёл из фокуса
 */
class FeedFocusLostEvent
