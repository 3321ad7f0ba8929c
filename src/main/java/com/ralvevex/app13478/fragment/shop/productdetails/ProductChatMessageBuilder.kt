/*
 * Builds the first chat message sent about a product. Its text is the product name, the caller's
 * already formatted price, a line break and the simple description, or the NO_DESCRIPTION string
 * when there is none. If the product has a first file, that file becomes the message's attachment,
 * with fields chosen by the file's attachment type.
 */
package com.ralvevex.app13478.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.chat.ChatInitialMessage
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.firstFile
import com.ralvevex.app13478.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {
    
    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        // Name and price are joined by a space, then the platform line separator, so "Mug" at "$5"
        // gives "Mug $5" on the first line and the description on the next.
        val text = product.name + " " + currentFormattedPrice + System.getProperty("line.separator") +
            (product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
        
        val chatInitialMessage = ChatInitialMessage(text)
        
        // A product without a first file yields a text-only message with no attachment.
        product.firstFile()?.let { file ->
            val productName = product.name
            
            // Only IMAGE, VIDEO and YOUTUBE are mapped; any other type makes build throw
            // IllegalArgumentException instead of returning a message.
            when (file.typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    val serverAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.IMAGE
                        fileName = file.imageName
                        // The display name is made from the product name, so "Mug" becomes
                        // "Mug.jpg".
                        displayName = "$productName.jpg"
                    }
                    
                    chatInitialMessage.attachment = serverAttachment
                }
                
                ServerAttachmentType.VIDEO -> {
                    val serverAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.VIDEO
                        displayName = "$productName.mp4"
                        // For a video, the file's image name serves as the thumbnail and the video
                        // name is the file to play.
                        thumbnail = file.imageName
                        fileName = file.videoName
                    }
                    
                    chatInitialMessage.attachment = serverAttachment
                }
                
                ServerAttachmentType.YOUTUBE -> {
                    val serverAttachment = ServerAttachment().apply {
                        type = ServerAttachmentType.YOUTUBE
                        // For YouTube, the video name is shown as the display name, the file's url
                        // goes in fileName, and the media size is carried over.
                        displayName = file.videoName
                        fileName = file.url
                        thumbnail = file.imageName
                        mediaSize = file.mediaSize
                    }
                    
                    chatInitialMessage.attachment = serverAttachment
                }
                
                else -> throw IllegalArgumentException()
            }
        }
        
        return chatInitialMessage
    }
}
