/*
 * Wish row holder with a swipe-revealed delete control that reports deletion over the default
 * EventBus.
 */
package com.ralvevex.app13478.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13478.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View,
                                    menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {
    private val deleteView: View = root.findViewById(R.id.delete_view)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        // Posts the model bound at click time; the holder itself removes nothing from the list.
        deleteView.setOnClickListener { EventBus.getDefault().post(WishDeleteEvent(wishModel)) }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Reset on each bind so a reused row that was swiped open for an earlier item does not
        // stay open.
        ramblerSwipeLayout.reset()
    }
}
