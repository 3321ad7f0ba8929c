package com.ralvevex.app13478.model.feed

/**
 * Not a data class, so equality is by reference.
 */
class FeedModelMock(val id: Int, val likesCount: Int)
