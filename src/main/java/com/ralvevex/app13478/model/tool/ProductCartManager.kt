/*
 * Holds the in-memory shopping cart as a list of product models and changes line quantities,
 * prices and picked components in place. Lookups use ProductModel equality (==), so whether two
 * models are the same cart line depends on that type's equals. The quantity of a line is copied
 * onto its picked dimension after each change. updateCounter reads the same list to draw the cart
 * badge in an options menu.
 */
package com.ralvevex.app13478.model.tool

import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.component.clearNumberOfFree
import com.ralvevex.app13478.model.shop.productdetails.component.clearNumberOfNonFree
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.removePickedSubProduct
import com.ralvevex.app13478.model.shop.productdetails.product.updatePrices

/**
 * The cart list is shared by reference: setCart adopts the caller's list and cart() hands out the
 * live list, so outside changes to either list change the cart.
 */
class ProductCartManager {

    companion object {
        private const val GO_TO_CART_DELAY = 500L
    }

    private var productModels = ArrayList<ProductModel>()

    /**
     * A new product is stored as the passed instance itself with quantity 1, unlike
     * incrementProductQuantity, which stores the result of clone().
     */
    fun addProduct(productModel: ProductModel) {
        addOrUpdateProductInCart(productModel)
    }

    fun removeProduct(productModel: ProductModel) {
        productModels.remove(productModel)
    }

    /**
     * An existing line gets one more of its own quantity, and its dimension quantity is copied
     * after that count changes.
     */
    private fun addOrUpdateProductInCart(productModel: ProductModel) {
        val foundModel = find(productModel)

        if (foundModel != null) {
            foundModel.quantityInCart = foundModel.quantityInCart + 1
            changeDimensionQuantity(foundModel)
            updatePrices(foundModel, productModel)
        } else {
            productModel.quantityInCart = 1
            productModels.add(productModel)
        }
    }

    /**
     * Does nothing unless both the product line and an equal picked component are found. It then
     * clears the component's free and non-free counts before removing it from the line's picked
     * sub-products.
     */
    fun removeComponent(product: ProductModel, component: Component) {
        val foundProduct = find(product)

        foundProduct?.let {
            val foundComponent = findComponent(it, component)

            foundComponent?.let {
                clearNumberOfNonFree(it)
                clearNumberOfFree(it)
                removePickedSubProduct(foundProduct, it)
            }
        }
    }

    fun clear() {
        productModels.clear()
    }

    /**
     * For a product with dimensions, a null dimension list is swapped for a new empty list, so no
     * replacement reaches the product. Without dimensions, only the quantity is copied.
     */
    fun synchronizeProductWithCart(productToSynchronize: ProductModel) {
        val dimensions = if (productToSynchronize.hasAnyDimension) {
            productToSynchronize.dimensions ?: ArrayList()
        } else {
            null
        }

        if (dimensions != null) {
            tryToSynchronize(productToSynchronize, dimensions)
        } else {
            tryToSynchronize(productToSynchronize)
        }
    }

    private fun tryToSynchronize(productToSynchronize: ProductModel,
                                 productToSynchronizeDimensions: ArrayList<Dimension>) {
        // Puts each matching cart line's picked dimension object into the product's own list, so
        // afterwards the product and the cart share that dimension instance.
        productModels.forEach {
            if (it.id == productToSynchronize.id) {
                val dimension = it.pickedDimension
                synchronizeWithCart(productToSynchronizeDimensions, dimension)
            }
        }
    }

    private fun tryToSynchronize(productToSynchronize: ProductModel) {
        // If several cart lines share the id, the quantity of the last one wins.
        productModels.forEach {
            if (it.id == productToSynchronize.id) {
                productToSynchronize.quantityInCart = it.quantityInCart
            }
        }
    }

    private fun synchronizeWithCart(productToSynchronizeDimensions: MutableList<Dimension>,
                                          dimension: Dimension?) {
        dimension?.let {
            // The dimension is matched by its id, not by equality; if no id matches, the list
            // stays unchanged.
            val dimensionToReplace = productToSynchronizeDimensions.indexOfFirst { productDimension ->
                productDimension.id == it.id
            }
            if (dimensionToReplace != -1) {
                productToSynchronizeDimensions[dimensionToReplace] = dimension
            }
        }
    }

    private fun findComponent(product: ProductModel, component: Component): Component? =
            product.pickedComponents.firstOrNull { it == component }

    private fun find(searchModel: ProductModel): ProductModel? =
            productModels.firstOrNull { it == searchModel }

    fun incrementProductQuantity(product: ProductModel) {
        increaseQuantity(product)
    }

    fun decrementProductQuantity(product: ProductModel) {
        decreaseQuantity(product)
    }

    /**
     * For an existing line, the count copied onto the dimension comes from the passed model, not
     * from the cart line. A new line gets quantity 1 on the passed model before it is cloned into
     * the cart.
     */
    private fun increaseQuantity(productModel: ProductModel) {
        val foundModel = find(productModel)

        foundModel?.let {
            it.quantityInCart = it.quantityInCart + 1
            updatePrices(it, productModel)
            changeDimensionQuantity(productModel)
            return
        }

        productModel.quantityInCart = 1
        productModels.add(productModel.clone() as ProductModel)
        changeDimensionQuantity(productModel)
    }

    /**
     * A line at quantity 1 is removed without lowering its count, and the dimension update then
     * still runs on that removed model with 1.
     */
    private fun decreaseQuantity(productModel: ProductModel) {
        val foundModel = find(productModel)

        foundModel?.let {
            if (it.quantityInCart == 1) {
                removeProduct(it)
            } else {
                it.quantityInCart = it.quantityInCart - 1
            }
        }

        changeDimensionQuantity(foundModel)
    }

    private fun changeDimensionQuantity(foundModel: ProductModel?) {
        foundModel?.let { it.pickedDimension?.quantityInCart = it.quantityInCart }
    }

    fun setCart(productModels: ArrayList<ProductModel>) {
        this.productModels = productModels
    }

    fun cart(): ArrayList<ProductModel> = productModels

    /**
     * Example: two lines with quantities 3 and 1 make the badge show "2", because it counts lines,
     * not items. A click runs the optional listener first and opens the cart 500 ms later.
     */
    @JvmOverloads
    fun updateCounter(menu: Menu,
                      menuController: MenuController,
                      onCartClickListener: View.OnClickListener? = null) {
        val cartIcon = menu.findItem(R.id.menu_item_cart)

        if (isShowCartIcon(menuController)) {
            ((cartIcon.actionView as FrameLayout).apply {
                setOnClickListener {
                    onCartClickListener?.onClick(it)
                    it.postDelayed({
                        menuController.navigationController.goMyCart()
                    }, GO_TO_CART_DELAY)
                }
            }).run {
                updateAlertIcon(cart().size,
                        findViewById(R.id.view_alert_count_textview),
                        findViewById(R.id.view_alert_red_circle))
            }
        } else {
            // When the shop is not shown, the menu item is only hidden and keeps any listener it
            // already has.
            cartIcon.isVisible = false
        }
    }

    /**
     * The icon needs all three: the shop is available, prices are not hidden, and the shop is not
     * in catalog mode.
     */
    private fun isShowCartIcon(menuController: MenuController): Boolean =
            menuController.menuConfigStorage.menuConfig.isShopAvailable()
                    && !menuController.appConfigStorage.appSettings.isPricesHidden
                    && !menuController.appConfigStorage.appSettings.isShopAsCatalog

    private fun updateAlertIcon(alertCount: Int, countTextView: TextView,
                               redCircle: FrameLayout) {
        countTextView.text = Integer.toString(alertCount)
        // The count text is always written, even for 0, but the red circle is removed from layout
        // when the cart is empty.
        redCircle.visibility = if (alertCount > 0) View.VISIBLE else View.GONE
    }

    interface OnUpdateProductListener {
        fun onProductUpdated(productModel: ProductModel)
    }
}
