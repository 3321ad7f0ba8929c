/*
 * Wish row holder whose three-dots button opens a popup menu. Choosing delete posts a
 * WishDeleteEvent for the bound item on the default EventBus.
 */
package com.ralvevex.app13478.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View,
                                    menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {
    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener {
            val menuRes = R.menu.menu_item_my_wish_substance
            showPopup(menuRes, it, PopupMenu.OnMenuItemClickListener { item ->
                if (item.itemId == R.id.menu_item_delete) {
                    EventBus.getDefault().post(WishDeleteEvent(wishModel))
                }
                false
            }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        threeDotsMenuView.visible()
    }

    /**
     * Built on each click. Its single triple pairs the delete item id with true and null, and it
     * is handed to showPopup along with the menu resource.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Any?>> {
        return listOf(Triple<Int, Boolean, Any?>(R.id.menu_item_delete, true, null))
    }
}
