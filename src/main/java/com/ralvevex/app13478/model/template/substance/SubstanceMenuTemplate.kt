package com.ralvevex.app13478.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

/**
 * Supplies the drawer icons and the drawer row holder in this template's style.
 */
class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * The icon getters are typed nullable, but this template always returns a drawable.
     */
    override fun getDrawerFeedIcon(): Int? {
        return R.drawable.ic_substance_drawer_feed
    }

    override fun getDrawerShopIcon(): Int? {
        return R.drawable.ic_substance_drawer_shop
    }

    override fun getDrawerGalleryIcon(): Int? {
        return R.drawable.ic_substance_drawer_gallery
    }

    override fun getDrawerChatIcon(): Int? {
        return R.drawable.ic_substance_drawer_chat
    }

    override fun getDrawerAboutIcon(): Int? {
        return R.drawable.ic_substance_drawer_about
    }

    override fun getDrawerBookingIcon(): Int? {
        return R.drawable.ic_substance_drawer_booking
    }

    override fun getDrawerAddonIcon(): Int? {
        return R.drawable.ic_substance_drawer_addons
    }

    override fun getDrawerEventIcon(): Int? {
        return R.drawable.ic_drawer_events_substance
    }

    override fun getDrawerBackToAdminIcon(): Int? {
        return R.drawable.ic_substance_drawer_back_to_admin
    }

    /**
     * The row holder is given the brand color once, read from the menu controller when the holder
     * is made.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.getBrandColor())
    }
}
