/*
 * Lets the user crop an image given by URI and returns both the cropped file's URI and the
 * original URI to the calling fragment. `startForResult` passes the source URI as a string extra,
 * `initCropImageView` loads it into the `CropImageView` and registers the completion listener, and
 * the done button starts the asynchronous crop. When the crop completes,
 * `createResultIntentAndFinish` writes the bitmap to a JPEG in the cache directory, sets
 * `RESULT_OK` and finishes. The caller then reads both URIs back with `getResult`.
 */
package com.ralvevex.app13478.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

class ImageCropActivity : BaseActivity()  {

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        /**
         * The URI travels as a string and is turned back into a `Uri` by `Uri.parse` in
         * `initCropImageView`.
         */
        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val intent = Intent(fragment.activity, ImageCropActivity::class.java).apply {
                putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Both extras must be present, as they are after a successful crop; otherwise `!!` throws
         * `NullPointerException`.
         */
        fun getResult(intent: Intent): Result {
            val image = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val originalImage = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(originalImage!!, image!!)
        }
    }

    class Result(val originalImage: String, val croppedImage: String) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)
        // `getCroppedImageAsync` returns nothing here; its result arrives through the listener
        // registered in `initCropImageView`.
        findViewById<View>(R.id.done).setOnClickListener { findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync() }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        initCropImageView()
    }

    private fun initCropImageView() {
        val uri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))
        val imageView = findViewById<CropImageView>(R.id.cropImageView)
        imageView.setImageUriAsync(uri)
        imageView.setOnCropImageCompleteListener { _, result -> createResultIntentAndFinish(result) }
    }

    private fun createResultIntentAndFinish(result: CropImageView.CropResult) {
        val bitmap = result.bitmap
        val uri = Uri.fromFile(getFile(bitmap))
        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, uri.toString())
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, result.originalUri.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun getFile(bitmap: Bitmap): File {
        // The name comes from the current time, e.g. 123456 ms gives `123456.jpeg`.
        val file = File(cacheDir, System.currentTimeMillis().toString() + ".jpeg")
        // Quality 100 is the highest JPEG quality. `use` closes the stream even if `compress`
        // throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file
    }
}
