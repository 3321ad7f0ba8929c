package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.Owner
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.account.OwnerType
import com.ralvevex.app13478.model.account.acountmodel.userName
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.model.file.MediaSize
import com.ralvevex.app13478.model.serverattachment.ServerAttachment

/** A post of the feed; ownerId is the client who wrote it, null for the business. */
class FeedPost(
    val id: Int,
    val createdOn: Long,
    val ownerId: Int?,
    var description: String?,
    var attachments: List<ServerAttachment>?,
    var openGraph: OpenGraph?,
    val isFixed: Boolean,
    val isOnlyForLoggedUsers: Boolean
)

class FeedComment(val id: Int, val feedId: Int, val ownerId: Int?, var text: String, val createdOn: Long)

class FeedLike(val feedId: Int, val userId: Int, val createdOn: Long)

class FeedReport(val feedId: Int, val userId: Int, val reason: Int)

/** The seed's "feed" key: the business as an author, posts, likes and comments. */
class FeedSeed(
    val business: Owner,
    val posts: List<FeedPost>,
    val likes: List<FeedLike>?,
    val comments: List<FeedComment>?,
    val pages: Map<String, String>?
)

/** The news feed: posts with their likes, comments and reports; pages are served newest first. */
class FeedState(private val state: State) {
    private val seed: FeedSeed = BackendStandIn.gson.fromJson(state.seedJson.get("feed"), FeedSeed::class.java)
    val posts: MutableList<FeedPost> = seed.posts.toMutableList()
    val likes: MutableList<FeedLike> = seed.likes.orEmpty().toMutableList()
    val comments: MutableList<FeedComment> = seed.comments.orEmpty().toMutableList()
    val reports = mutableListOf<FeedReport>()
    /** Web pages (name → HTML) served under pages/, e.g. for link previews. */
    val pages: Map<String, String> = seed.pages.orEmpty()

    fun post(id: Int): FeedPost = posts.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_FEED_NOT_FOUND")

    fun comment(id: Int): FeedComment = comments.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_COMMENT_NOT_FOUND")

    fun nextPostId() = (posts.maxOfOrNull { it.id } ?: 0) + 1

    fun nextCommentId() = (comments.maxOfOrNull { it.id } ?: 0) + 1

    fun owner(ownerId: Int?): Owner = if (ownerId == null) seed.business else
        state.users.first { it.account.id == ownerId }.account.let { Owner(it.id, it.userName(), it.imageName) }

    private fun ownerType(ownerId: Int?) = if (ownerId == null) OwnerType.BUSINESS else OwnerType.CLIENT

    /** The post as the given user sees it. */
    fun model(post: FeedPost, user: SeedUser?) = FeedModel(
        id = post.id, createdOn = post.createdOn, isOnlyForLoggedUsers = post.isOnlyForLoggedUsers,
        isFixed = post.isFixed, description = post.description, attachments = post.attachments,
        openGraph = post.openGraph, ownerType = ownerType(post.ownerId), feedOwner = owner(post.ownerId),
        isLiked = user != null && likes.any { it.feedId == post.id && it.userId == user.account.id },
        likesCount = likes.count { it.feedId == post.id },
        commentsCount = comments.count { it.feedId == post.id },
        amountOfReports = reports.count { it.feedId == post.id })

    /**
     * The attachments as the server stores them: each measured (an image's, or a video's preview
     * image's, PNG size) when the app sent no size.
     */
    fun measured(attachments: List<ServerAttachment>?) = attachments?.onEach { attachment ->
        val png = (attachment.thumbnail ?: attachment.fileName)?.let { state.media("images", it) }
        if (attachment.mediaSize == null && png != null && png.size >= 24) {
            val int = { at: Int -> (0..3).fold(0) { n, i -> (n shl 8) or (png[at + i].toInt() and 0xff) } }
            attachment.mediaSize = MediaSize(int(16), int(20))
        }
    }

    fun likeModel(like: FeedLike) = LikeModel(like.userId, like.createdOn, OwnerType.CLIENT, owner(like.userId))

    fun commentModel(comment: FeedComment) =
        CommentModel(comment.id, comment.text, comment.createdOn, ownerType(comment.ownerId), owner(comment.ownerId))

    /**
     * The page after the post [afterId] (the first page without it): pinned posts first, then the
     * newest; a post published since is on the next first page read.
     */
    fun page(user: SeedUser?, afterId: Int?, filter: (FeedPost) -> Boolean = { true }): PaginationResponse<FeedModel> {
        val order = compareBy<FeedPost>({ !it.isFixed }, { -it.id })
        val sorted = posts.filter(filter).sortedWith(order)
        val rest = if (afterId == null) sorted else {
            val cursor = posts.firstOrNull { it.id == afterId } ?: FeedPost(afterId, 0, null, null, null, null, false, false)
            sorted.filter { order.compare(it, cursor) > 0 }
        }
        return PaginationResponse(rest.take(PAGE_SIZE).map { model(it, user) }.toMutableList(), rest.size <= PAGE_SIZE)
    }

    /** The comments of a post, newest first, older than [beforeId]. */
    fun commentPage(feedId: Int, beforeId: Int?, count: Int?): PaginationResponse<CommentModel> {
        val rest = comments.filter { it.feedId == feedId && (beforeId == null || it.id < beforeId) }.sortedByDescending { it.id }
        val size = count ?: PAGE_SIZE
        return PaginationResponse(rest.take(size).map { commentModel(it) }.toMutableList(), rest.size <= size)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
