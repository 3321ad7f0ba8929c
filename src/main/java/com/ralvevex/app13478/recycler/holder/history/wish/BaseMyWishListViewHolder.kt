/*
 * Base row holder for the wish list. bind stores the WishModel, loads its picture through the menu
 * controller's image downloader, and sets the title and the price. A tap on the product container
 * opens product details for the model bound last. Subclasses extend initContent, calling super
 * first.
 */
package com.ralvevex.app13478.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View,
                                    private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    protected lateinit var wishModel: WishModel
    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    init {
        // wishModel is read when the tap happens, not here, so the listener follows rebinding. A
        // tap before the first bind would throw, because the lateinit field is still unset.
        productContainer.setOnClickListener { menuController.navigationController.goProductDetails(wishModel.productId) }
    }

    fun bind(model: WishModel) = initContent(model)

    protected open fun initContent(model: WishModel) {
        wishModel = model
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.productPicture(), R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    // Shows the lowest of the product's prices, unless prices are hidden
    private fun initPriceView(model: WishModel) {
        val currency: Currency? = menuController.currency
        if (!menuController.appConfigStorage.appSettings.isPricesHidden &&
                currency != null && model.prices.isNotEmpty()) {
            // minBy returns null only for an empty list, which the check above rules out. For
            // prices 15 and 9 with code EUR, the text is 9EUR, with no separator.
            val minPriceValue = model.prices.minBy { it.value }?.value ?: throw NullPointerException()
            priceView.text = minPriceValue.toString() + currency.code
        } else {
            // Cleared so a recycled row doesn't keep the price of the item it showed before.
            priceView.text = ""
        }
    }
}
