/*
 * Gives the navigation drawer its Blueberry row by building a BlueberryDrawerViewHolder.
 */
package com.ralvevex.app13478.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {
    /**
     * Inflates the drawer row into parent and passes the MenuController's brand color to the
     * holder, rather than the whole controller.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup) =
            BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer),
                    menuController.brandColor)
}
