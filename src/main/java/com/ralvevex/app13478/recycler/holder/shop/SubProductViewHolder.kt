/*
 * Binds one sub-product row with its name, picture and price, plus a quantity picker whose steps
 * are recorded on the bound Component as free or paid selections. Whether the next unit counts as
 * free is judged across all of the product's components against numberOfFreeComponents. For that
 * reason each step posts an UpdateFreeCounterEvent. bind must run before any picker callback,
 * because it sets the lateinit subProduct.
 */
package com.ralvevex.app13478.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.component.productPicture
import com.ralvevex.app13478.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View, private val product: ProductModel,
        private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * This is the Component from the latest bind. The picker listener mutates its selected counts
     * directly.
     */
    private lateinit var subProduct: Component
    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)
    private val photoView = root.findViewById<ImageView>(R.id.subproduct_photo)
    private val titleView = root.findViewById<TextView>(R.id.subproduct_title)
    private val priceView = root.findViewById<TextView>(R.id.subproduct_price)
    private val quantityView = root.findViewById<PositiveNumberPicker>(R.id.quantity_picker)
    private val freeLabel = root.findViewById<View?>(R.id.freeLabel)

    fun bind(model: Component) {
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, productPicture(model))

        // The block passed here refreshes the picker and the price text. visibleIf decides when it
        // runs, based on the hidden-prices setting.
        priceView.visibleIf(!menuController.appConfigStorage.appSettings.isPricesHidden, View.GONE, {
            updateQuantityViews()
            updateFreeItemsViews()
        })
    }

    private fun updateQuantityViews() {
        val componentQuantity = subProduct.componentQuantity
        if (componentQuantity != null) {
            quantityView.setMaxNumber(componentQuantity)
        }
        // Only steps of -1 or 1 change the counts; any other difference is ignored, but the event
        // is still posted.
        quantityView.setOnCounterChange { difference: Int ->
            setSelectedQuantity(difference)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }

        quantityView.counter = totalQuantity(subProduct)
    }

    /**
     * A layout with freeLabel shows that label and keeps the normal price. A layout without it
     * recolours the price and replaces it with the FREE string.
     */
    private fun updateFreeItemsViews() {
        freeLabel?.let {
            it.visibleIf(isUpdateFreeCounter())
            priceView.text = makePrice()
        } ?: run {
            val color = if (isUpdateFreeCounter()) subProductFreeColor else subProductPriceColor
            val priceText = if (isUpdateFreeCounter()) priceView.context.getString(R.string.FREE) else makePrice()
            priceView.setTextColor(color)
            priceView.text = priceText
        }
    }

    private fun makePrice(): String {
        return formatPrice(menuController.currency, subProduct)
    }

    private fun setSelectedQuantity(difference: Int) {
        when (difference) {
            -1 -> decrementSelectedItemsCount()
            1 -> incrementSelectedItemsCount()
        }
    }

    private fun incrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            subProduct.selectedFreeCount += 1
        } else {
            subProduct.selectedNotFreeCount += 1
        }
    }

    /**
     * Removal first takes from the pool matching the current free state and falls back to the
     * other. For example, with free slots left, free 1 and paid 2 becomes free 0 and paid 2.
     */
    private fun decrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            if (subProduct.selectedFreeCount > 0) {
                subProduct.selectedFreeCount -= 1
            } else {
                subProduct.selectedNotFreeCount -= 1
            }
        } else {
            if (subProduct.selectedNotFreeCount > 0) {
                subProduct.selectedNotFreeCount -= 1
            } else {
                subProduct.selectedFreeCount -= 1
            }
        }
    }

    /**
     * This is true while free slots remain. With 3 free components and selectedFreeCount values of
     * 1 and 1, the sum is 2, so the next unit is free. At 1 and 2 the sum is 3, so the next unit
     * is paid.
     */
    private fun isUpdateFreeCounter(): Boolean = product.numberOfFreeComponents > product.components.map { it.selectedFreeCount }.sum()
}
