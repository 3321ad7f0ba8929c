/*
 * Drawer row variant that gives the base bind the brand color as badge color and white as badge
 * text.
 */
package com.ralvevex.app13478.recycler.holder.drawer

import android.graphics.Color
import android.view.View

class BlueberryDrawerViewHolder(itemView: View, brandColor: Int)
    : BaseDrawerViewHolder(itemView, brandColor) {

    override val backgroundColor: Int
        get() = brandColor

    override val textColor: Int
        get() = Color.WHITE
}
