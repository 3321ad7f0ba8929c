/*
 * A cart row for products with a picked dimension, where deletion goes through a popup menu and
 * the dimension's options are listed in a nested recycler. The adapter gets one layout for text
 * options and one for colour options, matching the two option holders.
 */
package com.ralvevex.app13478.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class SubstanceCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionBtn: ImageView by view(R.id.delete_option_iv)
    /**
     * Anchored to the delete button and built once per holder, together with its menu.
     */
    private val popupMenu = PopupMenu(root.context, deleteOptionBtn)
    private val optionsRv: RecyclerView by view(R.id.options_recycler_view)
    private val recyclerAdapter =
        CartOptionRecyclerAdapter(R.layout.item_text_option_substance,
                                  R.layout.item_color_option_substance)
    private val divider: View by view(R.id.divider)
    /**
     * Returns true for every item so the click counts as handled, but only delete_product_item
     * removes the product.
     */
    private val onMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        if (item.itemId == R.id.delete_product_item)
            onRemoveFromCartClicked()
        true
    }

    init {
        with(popupMenu) {
            // The menu is inflated once here and not on each bind.
            menuInflater.inflate(R.menu.menu_delete_product, menu)
            setOnMenuItemClickListener(onMenuItemClickListener)
        }
        optionsRv.layoutManager = LinearLayoutManager(optionsRv.context)
        optionsRv.adapter = recyclerAdapter
    }

    override fun onViewBind() {
        // Reassigned on every bind with the same action, which opens the popup.
        deleteOptionBtn.setOnClickListener { popupMenu.show() }
        // Products without a picked dimension show no options.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        // The divider shows only when the product also has picked components.
        divider.visibleIf(product.pickedComponents.isNotEmpty())
    }
}
