/*
 * Holds what all sharing has in common: a main-thread coroutine scope that subclasses launch into,
 * a cancel flag, the share chooser and the error toast. A subclass's share() prepares a content
 * URI and ends in either startShareIntent or onShareFailed. Both of these do nothing once cancel()
 * has run.
 */
package com.ralvevex.app13478.executor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.toast.showErrorToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import timber.log.Timber

/**
 * Prepares a media file to share off the main thread, then hands it with the share text to the
 * system share sheet. After cancel() nothing more is prepared or shown.
 */
abstract class ShareExecutor(protected val context: Context, protected val shareText: String) {

    /**
     * A SupervisorJob keeps one failed coroutine from cancelling the others or the scope.
     */
    private val job = SupervisorJob()

    /**
     * Work is launched here on the main thread; cancel() cancels all of it.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + job)

    var isCancelled = false
        private set

    abstract fun share()

    fun cancel() {
        Timber.d("cancel")
        isCancelled = true
        job.cancel()
    }

    protected fun startShareIntent(mediaUri: Uri, mimeType: String) {
        // Checked again here so that a result reaching this point after cancel() opens no chooser.
        if (isCancelled) return
        Timber.d("startShareIntent $mediaUri")
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, mediaUri)
            putExtra(Intent.EXTRA_TEXT, shareText)
            // Lets the app picked in the chooser read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, context.getString(R.string.SHARE))
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }

    protected fun onShareFailed(errorId: Int? = null, message: String? = null) {
        if (!isCancelled) {
            showErrorToast(context, errorId, message)
        }
    }
}
