/*
 * Holds the feed list for a RecyclerView and owns one ExoPlayer shared by every video row. View
 * types and holders come from a FeedItemViewManager that reads the same list. When a row is bound,
 * only the one at currentlyPlayingVideoItem is given the player and the others get null. Playback
 * therefore moves by changing that index and notifying both the old and new rows, which happens
 * when the visible window leaves the index or when a video holder invokes its callback. Mutators
 * edit the list in place, and most then fire a matching notify call.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.FeedLikesSnapshot
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app13478.recycler.holder.feed.FeedViewHolder
import com.ralvevex.app13478.util.imageUrl
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(
    context: Context,
    protected val menuController: MenuController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same list instance is handed to FeedItemViewManager, so every change made here is seen
     * there as well.
     */
    private val feedItems = arrayListOf<FeedModel>()

    private val itemViewManager: FeedItemViewManager
    /**
     * Adapter position of the single row that is given the player, or RecyclerView.NO_POSITION
     * when no row has it.
     */
    private var currentlyPlayingVideoItem: Int
    private val exoPlayer: SimpleExoPlayer
    private val dataSourceFactory: DefaultDataSourceFactory

    init {
        // getFeedTemplate is abstract and runs here during base construction, before subclass
        // initializers, so an override may only use state that is already set, such as
        // menuController.
        val template = getFeedTemplate()
        val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        itemViewManager = FeedItemViewManager(feedItems, menuController, template, likeAnimation)

        currentlyPlayingVideoItem = RecyclerView.NO_POSITION
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        // With this set, the bound row starts as soon as its media is ready; pauseVideo clears it
        // and nothing in this class sets it again.
        exoPlayer.playWhenReady = true
        val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    fun isFeedListEmpty() = feedItems.isEmpty()

    // When the playing item leaves the visible range, switch playback to the first playable video in it
    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        with (selectedPositions) {
            // Acts only when the playing index lies outside [first, second]. Example: playing 2,
            // window (5, 9), first video at 7: the index becomes 7, and rows 7 and 2 are notified.
            if (first > currentlyPlayingVideoItem || second < currentlyPlayingVideoItem) {
                val previouslyPlayingItem = currentlyPlayingVideoItem
                for (position in first..second) {
                    // A -1 bound from an empty layout is skipped so feedItems is never indexed
                    // with it.
                    if (position != RecyclerView.NO_POSITION && itemViewManager.isPlayableVideo(position)) {
                        currentlyPlayingVideoItem = position
                        notifyItemChanged(currentlyPlayingVideoItem)
                        break
                    } else {
                        // Reset on every miss, so a window with no playable video ends with
                        // nothing playing.
                        currentlyPlayingVideoItem = RecyclerView.NO_POSITION
                        if (position == second) {
                            break
                        }
                    }
                }
                // The old row is rebound so that its holder gets null instead of the player.
                if (previouslyPlayingItem != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previouslyPlayingItem)
                }
            }
        }
    }

    fun pauseVideo() {
        exoPlayer.playWhenReady = false
    }

    /**
     * Frees the shared player; the screen that made this adapter calls it once it is done with it.
     */
    fun releaseVideo() {
        exoPlayer.release()
    }

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    override fun getItemCount() = feedItems.size

    override fun getItemViewType(position: Int) = itemViewManager.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        itemViewManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as FeedViewHolder).bind(feedItems[position])
        if (viewHolder is FeedVideoViewHolder) {
            // Every other video row is bound with null, so only one row holds the shared player at
            // a time.
            val exoPlayer = if (position == currentlyPlayingVideoItem) exoPlayer else null
            viewHolder.bindExoPlayer(exoPlayer, dataSourceFactory) {
                // Read when the callback runs rather than using the bind-time position, which
                // inserts or removals may have shifted; NO_POSITION means the holder is no longer
                // attached to a position.
                val tappedPosition = viewHolder.adapterPosition
                if (tappedPosition != RecyclerView.NO_POSITION) {
                    val previouslyPlayingVideoItem = currentlyPlayingVideoItem
                    currentlyPlayingVideoItem = tappedPosition
                    notifyItemChanged(currentlyPlayingVideoItem)
                    if (previouslyPlayingVideoItem != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previouslyPlayingVideoItem)
                    }
                }
            }
        }
    }

    fun deleteFeed(feed: FeedModel){
        // indexOf relies on FeedModel equality; a feed that is not in the list is ignored.
        val index = feedItems.indexOf(feed)
        if (index != -1){
            feedItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * A full load replaces the list, while pagination appends and reports the range from the old
     * size. Example: 20 items plus 10 new gives notifyItemRangeInserted(20, 10).
     */
    fun updateFeeds(modelList: List<FeedModel>, isPagination: Boolean) {
        if (!isPagination) {
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        } else {
            feedItems.addAll(modelList)
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        }
    }

    /**
     * Null is ignored. Every item whose owner id matches is updated, the name only when a non-null
     * one is given, and no row is notified.
     */
    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        rEditOwnerModel?.let {
            feedItems.filter { it.feedOwner!!.id == rEditOwnerModel.id}.forEach {
                it.feedOwner?.run {
                    rEditOwnerModel.name?.let { this.userName = it }
                    rEditOwnerModel.photo?.let { imageUrl(it) }
                }
            }
        }
    }

    /**
     * Copies only isLikeBlocked onto the stored item with the same id; rows show it only when they
     * are next bound.
     */
    fun updateFeed(feed: FeedModel){
        val model = feedItems.find { it.id == feed.id }
        model?.isLikeBlocked = feed.isLikeBlocked
    }

    /**
     * Copies likesCount by id without notifying, like updateFeed.
     */
    fun updateLikeCounter(feed: FeedLikesSnapshot){
        val model = feedItems.find { it.id == feed.id }
        model?.likesCount = feed.likesCount
    }


    fun addNewFeed(newFeed: FeedModel){
        // Inserts before the first item that is not fixed, so fixed items stay on top. Example:
        // fixed, fixed, normal puts the new feed at 2. An empty or all-fixed list gives -1, and
        // nothing is added.
        val index = feedItems.indexOfFirst { !it.isFixed }
        if (index != -1){
            feedItems.add(index, newFeed)
            notifyItemInserted(index)
        }
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        // Unknown ids do nothing; a match gets its text and attachments replaced and only its row
        // redrawn.
        val model = feedItems.find { item -> item.id == editFeedModel.id }
        model?.run {
            description = editFeedModel.text
            attachments = editFeedModel.attachments
            notifyItemChanged(feedItems.indexOf(model))
        }
    }

    /**
     * Same removal as deleteFeed, but it refreshes the whole list instead of animating a single
     * removal.
     */
    fun onFeedDeleted(feed: FeedModel) {
        val index = feedItems.indexOf(feed)
        if (index != -1) {
            feedItems.removeAt(index)
            notifyDataSetChanged()
        }
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        rCommentCounterModel?.let {
            // Updates every item with that feed id, then refreshes all rows even when none
            // matched.
            feedItems.filter { it.id == rCommentCounterModel.feedId }
                .forEach { it.commentsCount = rCommentCounterModel.commentCount }
            notifyDataSetChanged()
        }
    }
}
