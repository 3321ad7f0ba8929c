/*
 * Shows social links as rows inflated from the fixed item_social_link layout. addAll replaces the
 * list wholesale, and each holder is given the BaseContract passed to this adapter's constructor.
 */
package com.ralvevex.app13478.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.about.SocialLink
import com.ralvevex.app13478.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SocialLinkRecyclerAdapter(private val baseContract: BaseContract) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = mutableListOf<SocialLink>()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * Per the RecyclerView API, the second parameter is the view type despite its name. It is
     * ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ItemSocialLinkViewHolder {
        return ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)
    }

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount(): Int {
        return socialLinks.size
    }
}
