/*
 * A cart row whose remove button sits inside a swipe layout and removes the product through the
 * base class.
 */
package com.ralvevex.app13478.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener {
            onRemoveFromCartClicked()
        }
    }

    override fun onViewBind() {
        val swipeView = itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout)
        // Reset on every bind so a recycled row does not keep the swiped state of the item it
        // showed before.
        swipeView.reset()
    }
}
