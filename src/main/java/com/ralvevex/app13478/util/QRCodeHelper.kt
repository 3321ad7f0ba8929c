/*
 * Renders text as a QR bitmap with ZXing. QRCodeWriter builds a BitMatrix with the requested
 * margin and character set, and each cell becomes one pixel of the bitmap. Errors from encoding or
 * from bad arguments come back as null.
 */
package com.ralvevex.app13478.util

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import timber.log.Timber

/**
 * Width of the blank quiet zone around the code, counted in modules.
 */
private const val QR_MARGIN_MODULES = 1

/**
 * A square QR code of the text, size pixels wide, dark modules in the given colour on white;
 * null when the text can't be encoded or the size is not positive.
 */
fun createQRCode(@ColorInt color: Int, text: String, size: Int): Bitmap? {
    return try {
        // The UTF-8 hint lets text beyond Latin characters be encoded.
        val hints = mapOf(EncodeHintType.MARGIN to QR_MARGIN_MODULES, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints)
        // Pixels are stored row by row: in a 10-wide matrix, index 25 is x 5, y 2.
        val pixels = IntArray(matrix.width * matrix.height) { index ->
            if (matrix.get(index % matrix.width, index / matrix.width)) color else Color.WHITE
        }
        // The matrix's own size is used because it can exceed size when size is too small for the
        // code.
        Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    } catch (e: WriterException) {
        Timber.d("createQRCode failed: ${e.message}")
        null
    } catch (e: IllegalArgumentException) {
        Timber.d("createQRCode failed: ${e.message}")
        null
    }
}
