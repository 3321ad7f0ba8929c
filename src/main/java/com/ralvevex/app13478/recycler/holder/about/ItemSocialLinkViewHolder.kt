/*
 * Shows one social link as an icon: the image comes from the shared image downloader with a
 * placeholder, the background takes the brand color, and a tap opens the link's URL.
 */
package com.ralvevex.app13478.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.about.SocialLink
import com.ralvevex.app13478.util.openUrl
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape

class ItemSocialLinkViewHolder (itemView: View,
                                private val baseContract: BaseContract
                                ) : RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink){
        baseContract.imageDownloader.downloadSimpleImage(socialAccount.iconPath,
                R.drawable.ic_social_placeholder,
                socialLinkIv)
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)

        // The listener is replaced on each bind, so a recycled icon opens the URL of the link it
        // currently shows.
        socialLinkIv.setOnClickListener{ _ ->
            socialLinkIv.context.openUrl(socialAccount.url)
        }
    }
}
