/*
 * Declares an empty class with no members or behavior.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

class ToggleLikeSubscriberKt
