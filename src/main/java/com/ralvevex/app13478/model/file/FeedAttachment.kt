/*
 * Holds one of two attachment kinds in a single type. The companion factories fill exactly one of
 * the two fields and leave the other null, so code reading an instance checks which side is
 * non-null to know whether it is a local file or a server file.
 */
package com.ralvevex.app13478.model.file

import android.os.Parcelable
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * An attachment of a post being written: either a local file still to upload or a file the edited
 * post already has on the server.
 */
@Parcelize
data class FeedAttachment(val localAttachment: AttachmentModel?,
                          val serverAttachment: ServerAttachment?) : Parcelable {

    companion object {
        fun newLocalAttachmentInstance(localAttachment: AttachmentModel) = FeedAttachment(localAttachment, null)

        fun newServerAttachmentInstance(serverAttachment: ServerAttachment) = FeedAttachment(null, serverAttachment)
    }
}
