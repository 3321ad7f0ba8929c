/*
 * Plays the same product-tile role as the essential holder, with differences: a separate like
 * button, fixed drawables chosen per bind, no cart sync and no start-from label. The constructor
 * sends root clicks to product details and like-button clicks to a wish event. bind stores the
 * model, fills views looked up by id on each call, then lets the base holder set the discount
 * badge. Click handlers read the lateinit model set in bind.
 */
package com.ralvevex.app13478.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.product.productPicture
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.recycler.util.showListProductPrices
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private lateinit var model: ProductModel

    /**
     * These are resource ids, not drawables, so setImageResource picks the icon on each bind with
     * no brand tint.
     */
    companion object {
        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }
    
    init {
        with(itemView) {
            findViewById<View>(R.id.productRoot).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubstanceProductViewHolder.onProductClicked()
                }
            })
            findViewById<View>(R.id.likeButton).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@SubstanceProductViewHolder.onWishListClicked(view)
                }
            })
        }
    }

    override fun bind(model: ProductModel) {
        with(itemView) {
            this@SubstanceProductViewHolder.model = model
            // Views are found with findViewById on every bind rather than cached in fields.
            findViewById<TextView>(R.id.productName).text = model.name
            findViewById<ImageView>(R.id.likeButton).setImageResource(
                            if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE)
            val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
            // null fills the start-from label slot, so only the price and old price views are
            // updated.
            showListProductPrices(pricesHidden, model, getValidCurrency(menuController),
                    null, findViewById(R.id.productPrice), findViewById(R.id.oldPrice))
            findViewById<TextView>(R.id.outOfStock).visibleIf(model.isOutOfStock())

            // The photo goes into a RoundedImageView with its own placeholder, using the plain
            // download call rather than the center-crop variant of the essential holder.
            menuController.imageDownloader.downloadArtyGeekImage(findViewById<RoundedImageView>(R.id.productPhoto),
                    model.productPicture(), R.drawable.ic_substance_placeholder)
            super.bind(model)
        }
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        preventMultipleClick(view)
        // This posts the same event type as the essential holder, so one subscriber can serve both
        // tile layouts.
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }
}
