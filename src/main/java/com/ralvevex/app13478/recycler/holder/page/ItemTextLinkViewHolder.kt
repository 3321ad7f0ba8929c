/*
 * Binds one ButtonsItem to a tappable text row. The label shows the item name, and both the text
 * and its leading drawable take the menu colour, which is read from the menu config at bind time.
 * Tapping the row opens the item's url through openUrl.
 */
package com.ralvevex.app13478.recycler.holder.page

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.ButtonsItem
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.openUrl

class ItemTextLinkViewHolder constructor(itemView: View,
                                         private val menuController: MenuController
) : RecyclerView.ViewHolder(itemView) {

    private val textLink: TextView = itemView.findViewById(R.id.section_link_tv)
    
    /**
     * Returns the same textLink view, because apply yields its receiver and run passes that result
     * on.
     */
    fun bind(buttonsItem: ButtonsItem): TextView = itemView.run {
        val menuParsedColor = menuController.menuConfigStorage.menuConfig.parsedColor()
        textLink.apply {
            compoundDrawablesRelative[0].colorizeDrawable(menuParsedColor)
            setTextColor(menuParsedColor)
            text = buttonsItem.name
            setOnClickListener { openUrl(context, buttonsItem.url) }
        }
    }
}
