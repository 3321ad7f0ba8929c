/*
 * Reads a video's duration in milliseconds through MediaMetadataRetriever. It returns 0 when the
 * file has no duration entry.
 */
package com.ralvevex.app13478.video.processing

import android.media.MediaMetadataRetriever

import java.io.IOException

object VideoMetadataHelper {
    /**
     * @return duration of this video in millis
     */
    @Throws(IOException::class)
    fun getDuration(videoPath: String): Int {
        return extractIntParameter(videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, 0)
    }

    @Throws(IOException::class)
    private fun extractIntParameter(videoPath: String, key: Int, defaultValue: Int): Int {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        val metadata = retriever.extractMetadata(key)
        // Metadata comes back as text. A missing entry gives defaultValue, and a present one must
        // parse as an Int.
        val res: Int = metadata?.toInt() ?: defaultValue
        retriever.release()
        return res
    }
}
