/*
 * Keeps the like state and counters on whichever model is present, post or album file, and changes
 * that model in place. Requests to the server go through the presenter, which decides how each
 * kind is sent. For album items, the gallery presenter ignores the feed hooks.
 */
package com.ralvevex.app13478.fragment.comments

import androidx.fragment.app.Fragment
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

/**
 * What the comments screen shows above its comments, a post or an album item, as one thing that
 * can be liked and shared. Exactly one of feedModel and albumFile is given.
 */
class LikableAndSharableViewModel(private val feedModel: FeedModel?,
                                  private val albumFile: AlbumFile?,
                                  private val presenter: CommentsContract.Presenter,
                                  private val fragment: Fragment) {

    init {
        // Passing both models or neither throws IllegalArgumentException here. This check is what
        // keeps the albumFile!! calls below from ever throwing.
        require((feedModel == null) != (albumFile == null)) { "Either a post or an album item is needed" }
    }

    /**
     * The post's value is used when there is a post; otherwise the album file's value is used.
     */
    fun getId(): Int = feedModel?.id ?: albumFile!!.id

    val isLiked: Boolean
        get() = feedModel?.isLiked ?: albumFile!!.isLiked

    val likesCount: Int
        get() = feedModel?.likesCount ?: albumFile!!.amountOfLikes

    val commentsCount: Int
        get() = feedModel?.commentsCount ?: albumFile!!.amountOfComments

    /**
     * Shows the new like state at once and sends it; a post's new count is also kept for the feed.
     */
    fun toggleLike() {
        // Both models are changed before the request is sent, so the screen shows the new state
        // without waiting. Example: isLiked false and 5 likes becomes true and 6; toggling again
        // gives false and 5.
        val liked = !isLiked
        val delta = if (liked) 1 else -1
        feedModel?.let {
            it.isLiked = liked
            it.likesCount += delta
        }
        albumFile?.let {
            it.isLiked = liked
            it.amountOfLikes += delta
        }
        presenter.requestToggleLike(getId())
        // Only a post has feed counters to store.
        feedModel?.let { presenter.saveFeedLikes(it) }
    }

    fun share() {
        feedModel?.let { presenter.shareFeedItem(fragment, it) }
        albumFile?.let { presenter.shareGalleryItem(fragment, it) }
    }
}
