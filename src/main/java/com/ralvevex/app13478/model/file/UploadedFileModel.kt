package com.ralvevex.app13478.model.file

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What the server keeps of an uploaded file: its stored name, a preview image for videos and the
 * name to show.
 */
@Parcelize
data class UploadedFileModel(val fileName: String?,
                             val thumbnail: String?,
                             val displayName: String?) : Parcelable
