/*
 * The picked file's uploading state lives in two mutable fields. The extension below treats a
 * non-null uploadedFile, not isUploading, as the sign that the upload finished.
 */
package com.ralvevex.app13478.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.UploadedFileModel
import kotlinx.android.parcel.Parcelize

/**
 * A file picked on the device; uploadedFile is set once the upload has finished.
 */
@Parcelize
data class AttachmentModel(val fileUri: Uri,
                           val type: ServerAttachmentType,
                           var uploadedFile: UploadedFileModel? = null,
                           var isUploading: Boolean = false) : Parcelable

/**
 * isUploading is not checked here.
 */
fun AttachmentModel.isUploadedFileExists() = uploadedFile != null
