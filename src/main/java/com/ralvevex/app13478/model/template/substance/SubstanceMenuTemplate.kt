/*
 * Maps each drawer entry to a Substance icon and builds the drawer row holder. The icons are
 * computed getters that return a fixed drawable id on every access. None of them returns null,
 * though the Int? type allows it.
 */
package com.ralvevex.app13478.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    override val drawerFeedIcon: Int? get() {
        return R.drawable.ic_substance_drawer_feed
    }

    override val drawerShopIcon: Int? get() {
        return R.drawable.ic_substance_drawer_shop
    }

    override val drawerGalleryIcon: Int? get() {
        return R.drawable.ic_substance_drawer_gallery
    }

    override val drawerChatIcon: Int? get() {
        return R.drawable.ic_substance_drawer_chat
    }

    override val drawerAboutIcon: Int? get() {
        return R.drawable.ic_substance_drawer_about
    }

    override val drawerBookingIcon: Int? get() {
        return R.drawable.ic_substance_drawer_booking
    }

    override val drawerAddonIcon: Int? get() {
        return R.drawable.ic_substance_drawer_addons
    }

    override val drawerEventIcon: Int? get() {
        return R.drawable.ic_drawer_events_substance
    }

    override val drawerBackToAdminIcon: Int? get() {
        return R.drawable.ic_substance_drawer_back_to_admin
    }

    /**
     * Only the brand colour is taken from menuController, so this holder, unlike the booking row
     * holders, never receives the controller itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }
}
