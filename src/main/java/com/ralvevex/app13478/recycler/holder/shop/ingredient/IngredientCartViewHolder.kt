/*
 * Shows one component in a cart list: its picture, name, and price with total quantity, plus an
 * optional remove button. The constructor wires the remove button only when a builder is given. A
 * click puts the currently bound component into that builder and posts the built event on the
 * default EventBus. bind must have run before any click, because the listener reads the lateinit
 * component.
 */
package com.ralvevex.app13478.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.component.productPicture
import com.ralvevex.app13478.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(
        root: View,
        private val menuController: MenuController,
        cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?
) : RecyclerView.ViewHolder(root) {

    /**
     * Set by bind and read by the remove click handler, so a click before the first bind would
     * throw an uninitialized-property error.
     */
    private lateinit var component: Component

    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)

    init {
        // With a null builder the remove button gets no listener, so taps on it do nothing.
        if (cartSubProductRemovedBuilder != null) {
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The same builder instance serves every click and is refilled with the
                    // current component just before build.
                    cartSubProductRemovedBuilder.setSubProduct(component)
                    EventBus.getDefault().post(cartSubProductRemovedBuilder.build())
                }
            })
        }
    }

    fun bind(model: Component) {
        component = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(),
                R.drawable.product_default)
        val currency = menuController.currency
        if (menuController.appConfigStorage.appSettings.isPricesHidden) {
            priceView.gone()
        } else {
            // The string resource takes two arguments: the formatted price first, then the total
            // quantity.
            priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                    formatPrice(currency, model),
                    model.totalQuantity())
        }
    }
}
