/*
 * Binds one cart entry in the violet layout: a delete icon, a nested list of the picked
 * dimension's options, and a pluralized count of picked components. The adapter and list are built
 * once when the holder is created, and each later bind pushes the current product into them.
 */
package com.ralvevex.app13478.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.shop.cart.CartOptionRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.visibleIf

class VioletCartViewHolder(root: View,
                           menuController: MenuController,
                           onUpdateListener: () -> Unit)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv = root.findViewById<ImageView>(R.id.delete_option_iv)

    private val recyclerAdapter = CartOptionRecyclerAdapter(
            R.layout.item_text_option_violet,
            R.layout.item_color_option_violet)

    /**
     * Declared after recyclerAdapter because Kotlin initializes properties in order; placed
     * earlier, the apply block would read that field before it is set.
     */
    private val optionsRv = root.findViewById<RecyclerView>(R.id.options_recycler_view).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = recyclerAdapter
    }

    private val itemsCountTv = root.findViewById<TextView>(R.id.ingredients_count)

    /**
     * Runs on each bind, so the click listener is reattached every time and the options replace
     * the adapter's contents.
     */
    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }
        // A product with no picked dimension gives an empty list rather than failing.
        recyclerAdapter.addAll(product.pickedDimension?.options ?: emptyList())
        val hasIngredients = !product.pickedComponents.isEmpty()
        itemsCountTv.apply {
            visibleIf(hasIngredients)
            // When there are no components the old text is left in place, but the view is hidden.
            if (hasIngredients) {
                val count = product.pickedComponents.size
                // The count is passed twice, first to choose the plural form and then as the
                // format argument, so in English 1 picks the singular string and 3 the plural one
                // with 3 filled in.
                text = root.context.resources.getQuantityString(
                        R.plurals.QUANTITY_ITEM,
                        count, count)
            }
        }
    }
}
