package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.NewFeedModel
import com.ralvevex.app13478.model.feed.ReportModel
import com.ralvevex.app13478.model.feed.ToggleFeedLikeModel

private val BackendStandIn.feed: FeedState get() = state.feed

/** FeedApi (and the profile feed of MyAccountApi), answered from [FeedState]. */
fun feedEndpoints(backend: BackendStandIn) = with(backend) {
    fun ownPost(request: Request, id: Int): FeedPost = feed.post(id).also {
        if (it.ownerId != state.user(request).account.id) throw ApiError(403, "ERROR_FORBIDDEN")
    }

    fun ownComment(request: Request, id: Int): FeedComment = feed.comment(id).also {
        if (it.ownerId != state.user(request).account.id) throw ApiError(403, "ERROR_FORBIDDEN")
    }

    api("GET", "v2/Feed/App/Pagination") { request ->
        state.app(request)
        json(feed.page(state.userOrNull(request), request.query["feedId"]?.toIntOrNull()))
    }
    api("GET", "v2/Feed/Profile") { request ->
        val user = state.userOrNull(request)
        val clientId = request.query["anotherProfileClientId"]?.toIntOrNull() ?: state.user(request).account.id
        json(feed.page(user, request.query["feedId"]?.toIntOrNull()) { it.ownerId == clientId })
    }
    api("GET", "Feed/{id}/Likes") { request ->
        val post = feed.post(request.param("id").toInt())
        json(feed.likes.filter { it.feedId == post.id }.sortedByDescending { it.createdOn }.map { feed.likeModel(it) })
    }
    api("POST", "Feed/App/Like") { request ->
        val user = state.user(request)
        val post = feed.post(request.json(ToggleFeedLikeModel::class.java).feedId)
        if (!feed.likes.removeIf { it.feedId == post.id && it.userId == user.account.id }) {
            feed.likes.add(FeedLike(post.id, user.account.id, System.currentTimeMillis()))
        }
        ok()
    }
    api("GET", "Feed/{id}/CommentsPaginated") { request ->
        val post = feed.post(request.param("id").toInt())
        json(feed.commentPage(post.id, request.query["commentId"]?.toIntOrNull(), request.query["count"]?.toIntOrNull()))
    }
    api("POST", "Feed/App/AddComment") { request ->
        val user = state.user(request)
        val body = request.json(FeedNewCommentModel::class.java)
        val post = feed.post(body.feedId)
        if (body.text.isNullOrBlank()) throw ApiError(400, "ERROR_EMPTY_COMMENT")
        val comment = FeedComment(feed.nextCommentId(), post.id, user.account.id, body.text, System.currentTimeMillis())
        feed.comments.add(comment)
        json(feed.commentModel(comment))
    }
    api("PUT", "Comment") { request ->
        val body = request.json(EditCommentModel::class.java)
        val comment = ownComment(request, body.id)
        if (body.text.isNullOrBlank()) throw ApiError(400, "ERROR_EMPTY_COMMENT")
        comment.text = body.text
        ok()
    }
    api("DELETE", "Feed/App/DeleteComment/{id}") { request ->
        feed.comments.remove(ownComment(request, request.param("id").toInt()))
        ok()
    }
    api("POST", "v2/Feed/App") { request ->
        val user = state.user(request)
        if (state.app(request).appConfig.settings?.canUserPostFeed != true) throw ApiError(403, "ERROR_FORBIDDEN")
        val body = request.json(NewFeedModel::class.java)
        if (body.description.isNullOrBlank() && body.attachments.isNullOrEmpty()) throw ApiError(400, "ERROR_EMPTY_POST")
        val post = FeedPost(feed.nextPostId(), System.currentTimeMillis(), user.account.id, body.description,
            feed.measured(body.attachments), body.openGraph, false, false)
        feed.posts.add(post)
        json(feed.model(post, user))
    }
    api("PUT", "v2/Feed/Client") { request ->
        val body = request.json(EditFeedModel::class.java)
        val post = ownPost(request, body.id)
        val text = body.description ?: body.text
        if (text.isNullOrBlank() && body.attachments.isNullOrEmpty()) throw ApiError(400, "ERROR_EMPTY_POST")
        post.description = text
        post.attachments = feed.measured(body.attachments)
        post.openGraph = body.openGraph
        json(EditFeedModel(post.id, post.description, post.description, null, post.attachments, post.openGraph))
    }
    api("DELETE", "v2/Feed/Client/{id}") { request ->
        val post = ownPost(request, request.param("id").toInt())
        feed.posts.remove(post)
        feed.likes.removeIf { it.feedId == post.id }
        feed.comments.removeIf { it.feedId == post.id }
        ok()
    }
    api("POST", "Feed/App/AddReport") { request ->
        val user = state.user(request)
        val body = request.json(ReportModel::class.java)
        feed.post(body.feedId)
        if (body.reason !in 0..2) throw ApiError(400, "ERROR_INVALID_REASON")
        feed.reports.add(FeedReport(body.feedId, user.account.id, body.reason))
        ok()
    }
    // Any web page the app fetches (FeedApi.getWebPage, for link previews): small pages with Open
    // Graph tags; "{media}" in a page stands for the media root.
    route("GET", "pages/{name}") { request ->
        val html = feed.pages[request.param("name")] ?: throw ApiError(404, "ERROR_NOT_FOUND")
        Reply(200, html.replace("{media}", mediaUrl).toByteArray(), "text/html; charset=utf-8")
    }
}
