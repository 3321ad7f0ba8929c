/*
 * Picks one share strategy when built, based on the attachment: text when there is no file name or
 * the type is neither video nor image, otherwise a video or image provider. share() first asks for
 * write-storage permission when the chosen provider needs it, and runs the provider only after the
 * grant. The host must forward permission results through onRequestPermissionsResult. Running a
 * provider stores the executor it returns, so attemptCancelTask can cancel it later.
 */
package com.ralvevex.app13478.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.component.network.repository.FileRepository
import com.ralvevex.app13478.executor.ShareExecutor
import com.ralvevex.app13478.executor.ShareImageExecutor
import com.ralvevex.app13478.executor.ShareVideoExecutor
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.settings.ShareConfig
import com.ralvevex.app13478.model.settings.appbrand.AppBrand
import com.ralvevex.app13478.model.settings.appbrand.localWatermark
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import java.io.File
import rx.Observable
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareHelper(private val fragment: Fragment, shareText: String, attachment: ServerAttachment?, requestManager: FileRepository?, appBrand: AppBrand) {

    companion object {

        /**
         * Puts feedId in place of the key inside feedPattern: pattern "feed/KEY", key "KEY" and id
         * "7" give "feed/7". If the key or the pattern is null, it falls back to shareConfig.app.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String) =
            shareConfig.replaceableKey?.let { key -> shareConfig.feedPattern?.replace(key, feedId) } ?: shareConfig.app
    }

    /**
     * Throws when the helper is built if the fragment has no context, so create it only while the
     * fragment is attached.
     */
    private val context = fragment.context!!
    private var shareTaskProvider: ShareTaskProvider
    private var permissionHelper: PermissionHelper? = null

    private var shareExecutor: ShareExecutor? = null

    init {
        shareTaskProvider = when {
            // A missing attachment or an empty file name always means plain text, whatever the
            // type.
            attachment == null || attachment.fileName.isNullOrEmpty() -> TextShareTaskProvider(context, shareText)
            // Video needs a non-null requestManager; a null one throws here.
            attachment.type == ServerAttachmentType.VIDEO -> VideoShareTaskProvider(context, requestManager!!, attachment.fileName!!, shareText)
            attachment.type == ServerAttachmentType.IMAGE -> ImageShareTaskProvider(context, appBrand, attachment.fileName!!, shareText)
            else -> TextShareTaskProvider(context, shareText)
        }
    }

    fun share() {
        Timber.d("attemptImageShare")
        if (shareTaskProvider.needExternalStorage()) {
            val onGranted = object : OnPermissionGrantedListener {

                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            // Kept in a field so a later onRequestPermissionsResult can reach it. The listener
            // runs executeShare once permission is granted, and a denial shows a toast.
            permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    onGranted, PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE))
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    /**
     * Does nothing if share() never created a permission helper, as with text shares.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // Replaces any earlier executor, so only the latest share can be cancelled. A null result,
        // from text or an empty name, leaves nothing to cancel.
        shareExecutor = shareTaskProvider.provide()
        shareExecutor?.share()
    }

    /**
     * Skips an executor that is already cancelled and does nothing when none is stored.
     */
    fun attemptCancelTask() {
        shareExecutor?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    private class VideoShareTaskProvider(val context: Context, val requestManager: FileRepository, val shareVideoName: String, val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            return if (shareVideoName.isNotEmpty()) {
                ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            } else {
                null
            }
        }

        override fun needExternalStorage() = true
    }

    private class ImageShareTaskProvider(val context: Context, val appBrand: AppBrand, val shareImageName: String, val shareText: String) : ShareTaskProvider {

        /**
         * Uses the local watermark file only when the brand has a watermark, a local path exists
         * and the file is on disk. Otherwise it returns null, which the log marks as the drawable
         * fallback.
         */
        private fun getLogoFile(): File? {
            var localFile: File? = null
            val localPath = appBrand.localWatermark(context)
            val cantUseLocalFile = appBrand.watermark.isNullOrEmpty() || localPath.isNullOrEmpty() || !File(localPath).exists()
            if (cantUseLocalFile) {
                Timber.d("getLogoFile, null, use drawable")
            } else {
                Timber.d("getLogoFile, return local file")
                localFile = File(localPath)
            }
            return localFile
        }

        override fun provide(): ShareExecutor? {
            return if (shareImageName.isNotEmpty()) {
                ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            } else {
                null
            }
        }

        override fun needExternalStorage() = true
    }

    private class TextShareTaskProvider(val context: Context, val shareText: String) : ShareTaskProvider {

        override fun provide(): ShareExecutor? {
            // Starts the text share on the IO scheduler and returns null at once, so text shares
            // never leave an executor to cancel.
            Observable
                    .fromCallable<Any?> {
                        startShareTextIntent(context, shareText)
                        return@fromCallable null
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe()

            return null
        }

        override fun needExternalStorage() = false
    }

    interface ShareTaskProvider {

        fun provide(): ShareExecutor?

        fun needExternalStorage(): Boolean
    }
}
