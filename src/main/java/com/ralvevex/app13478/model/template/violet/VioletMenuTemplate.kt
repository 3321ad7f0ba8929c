/*
 * Gives the navigation drawer its violet look: one drawable id for each drawer entry and a factory
 * for the row view holder. The icon properties have custom getters and no backing field, so each
 * read returns the resource constant.
 */
package com.ralvevex.app13478.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    override val drawerFeedIcon get() = R.drawable.ic_drawer_feed_violet

    override val drawerShopIcon get() = R.drawable.ic_drawer_shop_violet

    override val drawerGalleryIcon get() = R.drawable.ic_drawer_gallery_violet

    override val drawerChatIcon get() = R.drawable.ic_drawer_chat_violet

    override val drawerAddonIcon get() = R.drawable.ic_drawer_pages_violet

    override val drawerMyProfileIcon get() = R.drawable.ic_drawer_profile_violet

    override val drawerAboutIcon get() = R.drawable.ic_drawer_about_violet

    override val drawerMySettingsIcon get() = R.drawable.ic_drawer_settings_violet

    override val drawerBackToAdminIcon get() = R.drawable.ic_drawer_back_to_admin_violet

    override val drawerBookingIcon get() = R.drawable.ic_drawer_booking_violet

    override val drawerEventIcon get() = R.drawable.ic_drawer_event_violet

    /**
     * Unlike the booking holders, this holder gets only the controller's brandColor, taken when
     * the holder is created, and not the MenuController itself. The row layout is inflated into
     * parent.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup) =
            SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
}
