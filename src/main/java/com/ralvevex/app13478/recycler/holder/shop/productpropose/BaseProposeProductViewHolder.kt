/*
 * Shows one proposed product in a list row. bind stores the model, loads its picture with a
 * placeholder and sets the name. It then hands the price views to showListProductPrices, together
 * with the currency from getValidCurrency and the hide-prices setting. A click on the row reads
 * the stored model to open product details, so bind must run before the first click. Subclasses
 * reuse these views and may override bind, calling super first.
 */
package com.ralvevex.app13478.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)
    private val imageDownloader: ImageDownloader = menuController.imageDownloader

    /**
     * Set by each bind and read by the click listener, which throws
     * UninitializedPropertyAccessException if a click arrives before any bind.
     */
    private lateinit var additionalProduct: AdditionalProduct

    init {
        // Registered once per holder, but it reads the field at click time, so it follows
        // whichever model the recycled holder last bound.
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    open fun bind(model: AdditionalProduct) = with(itemView) {
        additionalProduct = model
        imageDownloader.downloadArtyGeekImage(proposedIv, productPicture(model), R.drawable.image_placeholder)
        propositionNameTv.text = model.productName
        val currency = getValidCurrency(menuController)
        val pricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        showListProductPrices(pricesHidden, model, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
    }

}
