/*
 * Binds one section button that opens a URL. On each bind it styles the button through the main
 * template, sets the label, and attaches a click handler that opens that item's URL with the
 * button's context.
 */
package com.ralvevex.app13478.recycler.holder.page

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.ButtonsItem
import com.ralvevex.app13478.util.openUrl

class ItemButtonLinkViewHolder(itemView: View, private val menuController: MenuController)  : RecyclerView.ViewHolder(itemView) {
    private val button: Button = itemView.findViewById(R.id.section_link_btn)

    /**
     * Returns the bound button itself, so callers can adjust it further after binding.
     */
    fun bind(buttonsItem: ButtonsItem): Button {
        menuController.mainTemplate.initButton(button, menuController)
        button.text = buttonsItem.name
        // The listener is replaced on every bind, so a recycled holder opens the current item's
        // URL and not an earlier one.
        button.setOnClickListener { button.context.openUrl(buttonsItem.url) }
        return button
    }
}
