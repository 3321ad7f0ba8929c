/*
 * Shows a product's components in a cart, one IngredientCartViewHolder per component, using a
 * layout chosen by menuController.shopTemplate. Every holder gets the same
 * CartComponentRemovedEvent.Builder, so all rows share that one builder.
 */
package com.ralvevex.app13478.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>,
                            private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder)
    : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            IngredientCartViewHolder {
        // The layout id is fetched again each time a holder is created, and viewType is ignored,
        // so all rows share one layout.
        return IngredientCartViewHolder(
                parent.inflate(menuController.shopTemplate.getIngredientCartItemLayoutId()),
                menuController,
                cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    override fun getItemCount() = components.size

}
