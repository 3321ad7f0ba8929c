/*
 * Shows a product tile with its name, prices, out-of-stock label, photo, wish icon and discount
 * badge. The constructor loads both wish drawables once. It sends root clicks to product details
 * and price-view clicks to a wish event. bind syncs the product with the cart first and stores it
 * for the click handlers. It then fills the views and finally calls the base bind for the badge.
 * Both handlers read the lateinit model, so they depend on bind having run.
 */
package com.ralvevex.app13478.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.product.productPicture
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.recycler.util.showListProductPrices
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model: ProductModel

    private val productName = itemView.findViewById<TextView>(R.id.productName)
    private val productPrice = itemView.findViewById<TextView>(R.id.productPrice)
    private val startFromLabel = itemView.findViewById<TextView>(R.id.startFromLabel)
    private val oldPrice = itemView.findViewById<TextView>(R.id.oldPrice)
    private val outOfStock = itemView.findViewById<TextView>(R.id.outOfStock)
    private val productPhoto = itemView.findViewById<ImageView>(R.id.productPhoto)
    /**
     * Loaded once per holder in init; the pressed drawable is recolored to the brand color on each
     * bind.
     */
    private val wishPressedDrawable: Drawable?
    private var wishDrawable: Drawable?
    
    init {
        wishPressedDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
        wishDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)

        itemView.findViewById<View>(R.id.productRoot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@EssentialProductViewHolder.onProductClicked()
            }
        })
        // The wish icon is drawn at the end of the price view
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@EssentialProductViewHolder.onWishListClicked(view)
            }
        })
    }
    
    override fun bind(model: ProductModel) {
        with(itemView) {
            // Called before any of the model's fields are shown, so anything it updates on the
            // model is in place when the views are filled.
            menuController.productCartManager.synchronizeProductWithCart(model)
            
            this@EssentialProductViewHolder.model = model
            productName.text = model.name

            val brandColor = menuController.brandColor
            // The !! throws if the pressed drawable could not be loaded in init.
            colorizeDrawable(wishPressedDrawable!!, brandColor)
            val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
            // The icon goes in the relative end slot, so it sits on the left in a right-to-left
            // layout.
            productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

            val currency = getValidCurrency(menuController)
            val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
            // This holder passes a real start-from label here, whereas the substance holder passes
            // null.
            showListProductPrices(pricesHidden, model, currency, startFromLabel, productPrice, oldPrice)
            outOfStock.visibleIf(model.isOutOfStock())

            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(),
                    R.drawable.ic_blueberry_placeholder, productPhoto)
            // The base bind runs last and decides the discount badge.
            super.bind(model)
        }
    }

    private fun onProductClicked() {
        // Only the product id is handed to navigation.
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        preventMultipleClick(view)
        // The event carries the bound model, and subscribers of the default EventBus handle the
        // wish change.
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
