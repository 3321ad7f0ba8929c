/*
 * Builds plain-text share messages for products, galleries and events from string resources, with
 * lines joined by the platform line separator. Product and event links come from putting the id
 * into a configured pattern at its replaceable key. If the key or the pattern is null, the link
 * falls back to the config's app value.
 */
package com.ralvevex.app13478.model.tool

import android.content.Context
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.settings.ShareConfig
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.simpleDescription

object ShareMessageBuilder {

    /**
     * The message has the invitation with the app name, then name and price on one line, then the
     * description or the no-description text, then a blank line, the link and a closing line
     * separator.
     */
    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel,
                                  formattedPrice: String) : String {
        val appName = context.getString(R.string.app_name)
        return StringBuilder()
                .append(context.getString(R.string.PRODUCT_SHARE_INVITATION, appName))
                .append(System.getProperty("line.separator"))
                .append(product.name)
                .append(" ")
                .append(formattedPrice)
                .append(System.getProperty("line.separator"))
                .append(product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
                .append(System.getProperty("line.separator"))
                .append(System.getProperty("line.separator"))
                .append(getProductShareLink(shareConfig, product.id.toString()))
                .append(System.getProperty("line.separator"))
                .toString()
    }

    /**
     * Every occurrence of the key is replaced: pattern "p-KEY-KEY", key "KEY" and id 42 give
     * "p-42-42".
     */
    private fun getProductShareLink(shareConfig: ShareConfig, productId: String): String {
        return shareConfig.replaceableKey?.let {
            shareConfig.productPattern?.replace(it, productId)
        } ?: shareConfig.app
    }

    fun createShareGalleryMessage(context: Context, shareUrl: String) : String {
        val appName = context.getString(R.string.app_name)
        val invitation = context.getString(R.string.GALLERY_SHARE_INVITATION, appName)
        return invitation +
                System.getProperty("line.separator") + System.getProperty("line.separator") +
                shareUrl
    }

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String {
        // The event link is passed as the format argument of the invitation string, so where it
        // appears is decided by that resource.
        return "" + context.getString(R.string.EVENT_SHARE_INVITATION, getEventShareLink(shareConfig, event.id.toString()))
    }

    private fun getEventShareLink(shareConfig: ShareConfig, eventId: String): String {
        return shareConfig.replaceableKey?.let {
            shareConfig.eventPattern?.replace(it, eventId)
        } ?: shareConfig.app
    }

}
