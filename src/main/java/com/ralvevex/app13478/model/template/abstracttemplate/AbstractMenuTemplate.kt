/*
 * Declares the drawer template contract: a subclass must build the drawer's view holder and may
 * override nullable drawable-resource icons for the drawer entries.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    /**
     * This is the only abstract member, so it is the one thing a subclass is forced to implement.
     */
    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }

    /**
     * Each open icon defaults to null; a subclass overrides only the icons it provides.
     */
    @DrawableRes
    open val drawerFeedIcon: Int? = null
    @DrawableRes
    open val drawerShopIcon: Int? = null
    @DrawableRes
    open val drawerGalleryIcon: Int? = null
    @DrawableRes
    open val drawerChatIcon: Int? = null
    @DrawableRes
    open val drawerMyProfileIcon: Int? = null
    @DrawableRes
    open val drawerAboutIcon: Int? = null
    @DrawableRes
    open val drawerMySettingsIcon: Int? = null
    @DrawableRes
    open val drawerBookingIcon: Int? = null
    @DrawableRes
    open val drawerAddonIcon: Int? = null
    @DrawableRes
    open val drawerEventIcon: Int? = null
    @DrawableRes
    open val drawerBackToAdminIcon: Int? = null
    @DrawableRes
    val drawerTourIcon: Int? = null

    @DrawableRes
    fun drawerIconId(): Int {
        return 0
    }

}
