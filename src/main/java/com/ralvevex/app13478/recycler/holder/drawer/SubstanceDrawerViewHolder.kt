/*
 * Drawer row variant with a white badge and brand-colored badge text that also shows the item's
 * icon after the base bind.
 */
package com.ralvevex.app13478.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.DrawerItem

class SubstanceDrawerViewHolder(itemView: View, brandColor: Int)
    : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // Items bound here must carry an iconId, because a null one throws at the !! unwrap.
        iconView.setImageResource(drawerItem.iconId!!)
    }

    override val backgroundColor: Int
        get() = Color.WHITE

    override val textColor: Int
        get() = brandColor
}
