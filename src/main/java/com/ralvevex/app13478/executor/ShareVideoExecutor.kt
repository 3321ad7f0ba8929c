/*
 * Asks the file repository for a video, writes the returned body into a new MediaStore video entry
 * on the IO dispatcher, and shares that entry's URI. A download error goes straight to
 * onShareFailed with the repository's error id and message. A storage error shows the plain error
 * toast. Unlike ShareImageExecutor, the constructor takes the video name before the share text.
 */
package com.ralvevex.app13478.executor

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.ralvevex.app13478.component.network.repository.FileRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Downloads a video of the media host through the file repository, stores it among the device's
 * videos and shares it.
 */
class ShareVideoExecutor(
        context: Context,
        private val shareVideoName: String,
        shareText: String,
        private val requestManager: FileRepository
) : ShareExecutor(context, shareText) {

    override fun share() {
        Timber.d("share $shareVideoName")
        // The body callback launches a new coroutine in scope, so saving runs on IO and the result
        // comes back on the main thread.
        requestManager.downloadVideo(shareVideoName, scope.coroutineContext, { body ->
            scope.launch {
                val videoUri = try {
                    withContext(Dispatchers.IO) { saveToGallery(body) }
                } catch (e: IOException) {
                    Timber.w(e)
                    null
                }
                videoUri?.let { startShareIntent(it, VIDEO_MIME_TYPE) } ?: onShareFailed()
            }
        }, { errorId, message -> onShareFailed(errorId, message) })
    }

    private fun saveToGallery(body: ResponseBody): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.TITLE, shareVideoName)
            put(MediaStore.MediaColumns.DISPLAY_NAME, shareVideoName)
            put(MediaStore.MediaColumns.MIME_TYPE, VIDEO_MIME_TYPE)
        }
        val resolver = context.contentResolver
        // The entry is created first and written afterwards. If insert fails, nothing was created,
        // so the exception is thrown before the cleanup block.
        val videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("The video $shareVideoName could not be stored for sharing")
        try {
            // use closes the response body and the output stream whether or not the copy succeeds.
            body.use {
                val output = resolver.openOutputStream(videoUri)
                        ?: throw IOException("The video $shareVideoName could not be written")
                output.use { out -> body.byteStream().copyTo(out) }
            }
        } catch (e: IOException) {
            // A failed write deletes the half-made entry so no empty video stays among the
            // device's videos. The error then goes on to share().
            resolver.delete(videoUri, null, null)
            throw e
        }
        return videoUri
    }

    companion object {
        private const val VIDEO_MIME_TYPE = "video/mp4"
    }
}
