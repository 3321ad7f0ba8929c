/*
 * Presenter for the new-post screen that forwards uploads, posts and edits to network repositories
 * taken from the menu controller. It reports results back through the view callbacks. Posts and
 * edits that succeed are also stored in a local database repository, which is registered with
 * addCloseable. While the user types, it fetches the page behind a trailing URL and shows an Open
 * Graph preview. A flag makes sure only one preview loads until the view resets it.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.net.Uri
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.component.network.repository.FileRepository
import com.ralvevex.app13478.db.repository.feed.EditFeedRepository
import com.ralvevex.app13478.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.NewFeedModel
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.util.parseHtmlForOgTags
import timber.log.Timber
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController) : NewPostContract.Presenter() {

    companion object {
        private val TAG = NewPostPresenter::class.java.simpleName
    }

    private val fileRepository: FileRepository = menuController.fileRepository
    private val feedRepository: FeedRepository = menuController.feedRepository
    /**
     * Set to true after a preview is shown, and while it is true executeOgiRequest fetches
     * nothing.
     */
    private var isOgiUrlExists = false

    override fun postFeed(feed: NewFeedModel) {
        Timber.v(TAG, "postFeed")
        // On success the view is notified first and then the returned feed is saved to the
        // incoming-feed database, while errors go straight to the view.
        feedRepository.postFeed(feed, coroutineContext, { feedModel ->
            view.onFeedPostSuccess()
            IncomingFeedRepository().also { feedDb ->
                addCloseable(feedDb)
                feedDb.add(feedModel)
            }
        }, view::onFeedRequestError)
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.v(TAG, "editFeed")
        feedRepository.editFeed(feed, coroutineContext, { feedModel ->
            view.onFeedEditSuccess()
            EditFeedRepository().also { feedDb ->
                addCloseable(feedDb)
                feedDb.add(feedModel)
            }
        }, view::onFeedRequestError)
    }

    override fun cancelUpload() {
        // Cancelling hands off to onDestroy rather than targeting a single upload.
        onDestroy()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.v(TAG, "upload $attachment")
        // Only image and video types are handled, and any other type throws.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment.fileUri)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment.fileUri)
            else -> throw IllegalArgumentException()
        }
    }

    // After a space is typed, loads Open Graph data for the last word if it is a valid URL
    override fun executeOgiRequest(text: String) {
        if (text.isNotEmpty() && text.endsWith(" ")) {
            val groups = text.split(" ".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Text made only of spaces leaves nothing to check.
            if (groups.isEmpty()) return
            val url = groups.last()
            if (!isOgiUrlExists && isUrlValid(url))
                // Network errors are ignored by the empty error callback.
                feedRepository.getWebPage(url, coroutineContext, {
                    try {
                        val ogTag = parseHtmlForOgTags(it.string())
                        val og = OpenGraph(ogTag.title, ogTag.description, ogTag.image, ogTag.url)
                        view.setupOgView(view.ogView, og)
                        isOgiUrlExists = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }, { _, _ -> })
        }
    }

    override fun setOgiExists(exists: Boolean) {
        this.isOgiUrlExists = exists
    }

    private fun isUrlValid(url: String): Boolean {
        var isValidUrl = false
        try {
            // A URL counts as valid only if both URL parsing and URI conversion succeed, so a
            // plain word such as "hello" fails for lack of a protocol.
            URL(url).toURI()
            isValidUrl = true
        } catch (exception: MalformedURLException) {
        } catch (exception: URISyntaxException) {
        }
        return isValidUrl
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.v(TAG, "uploadImage $imageFile")
        fileRepository.uploadImage(imageFile, coroutineContext, { fileModels ->
            fileModels.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.v(TAG, "uploadVideo $videoFile")
        fileRepository.uploadVideo(videoFile, coroutineContext, { fileModels ->
            fileModels.firstOrNull()?.let {
                view.onUploadSuccess(it)
            }
        }, view::onUploadError)
    }
}
