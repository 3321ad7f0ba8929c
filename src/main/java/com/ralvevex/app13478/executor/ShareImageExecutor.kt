/*
 * Downloads a named image, draws a watermark into a copy, saves that copy into the device's images
 * through MediaStore, and passes the resulting URI to the share chooser. Download, drawing and
 * saving run in that order on the IO dispatcher. Only the chooser or the error toast runs back on
 * the main thread.
 */
package com.ralvevex.app13478.executor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import com.ralvevex.app13478.util.imageUrl
import com.squareup.picasso.Picasso
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Shares an image of the media host with the app's watermark in its lower right corner: the brand
 * watermark file when there is one (logoFile), otherwise the app's icon.
 */
class ShareImageExecutor(
        context: Context,
        shareText: String,
        private val shareImageName: String,
        private val logoFile: File?
) : ShareExecutor(context, shareText) {

    override fun share() {
        Timber.d("share $shareImageName")
        scope.launch {
            // Picasso's synchronous get() and the MediaStore insert both block, so they stay off
            // the main thread. An IOException from any step ends in the error toast with no
            // message.
            val imageUri = try {
                withContext(Dispatchers.IO) { saveToGallery(addWatermark(download())) }
            } catch (e: IOException) {
                Timber.w(e)
                null
            }
            imageUri?.let { startShareIntent(it, IMAGE_MIME_TYPE) } ?: onShareFailed()
        }
    }

    private fun download(): Bitmap = Picasso.get().load(imageUrl(shareImageName)).get()

    private fun addWatermark(image: Bitmap): Bitmap {
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        val result = image.copy(Bitmap.Config.ARGB_8888, true)
        val logo = loadLogo()
        val logoWidth = (result.width * WATERMARK_WIDTH_RATIO).toInt()
        // The height keeps the logo's aspect ratio. For example, a 1000 px wide image gives a 200
        // px wide logo, so a 400x100 logo becomes 200x50. A logo without an intrinsic size is
        // drawn square.
        val logoHeight = if (logo.intrinsicWidth > 0 && logo.intrinsicHeight > 0) {
            logoWidth * logo.intrinsicHeight / logo.intrinsicWidth
        } else {
            logoWidth
        }
        val margin = (result.width * WATERMARK_MARGIN_RATIO).toInt()
        // Bounds count back from the lower right corner. For a 1000x800 image with margin 30 and a
        // 200x50 logo, they are left 770, top 720, right 970, bottom 770.
        logo.setBounds(result.width - margin - logoWidth, result.height - margin - logoHeight,
                result.width - margin, result.height - margin)
        logo.draw(Canvas(result))
        return result
    }

    /**
     * A missing file, or one BitmapFactory cannot decode, falls back to the app icon.
     */
    private fun loadLogo(): Drawable =
            logoFile?.let { BitmapFactory.decodeFile(it.path) }?.let { BitmapDrawable(context.resources, it) }
                    ?: context.packageManager.getApplicationIcon(context.applicationInfo)

    /**
     * insertImage returns null when it cannot store the image. That null becomes an IOException,
     * so share() reports the failure.
     */
    private fun saveToGallery(image: Bitmap): Uri =
            MediaStore.Images.Media.insertImage(context.contentResolver, image, shareImageName, shareText)
                    ?.let { Uri.parse(it) }
                    ?: throw IOException("The image $shareImageName could not be stored for sharing")

    companion object {
        private const val IMAGE_MIME_TYPE = "image/jpeg"
        /**
         * The watermark is a fifth of the image wide and set off from the corner by 3% of the
         * image width.
         */
        private const val WATERMARK_WIDTH_RATIO = 0.2f
        private const val WATERMARK_MARGIN_RATIO = 0.03f
    }
}
