/*
 * Binds one cart product into a row with its picture or placeholder, title, prices, a quantity
 * picker tied to the cart manager, and a nested list of picked components. bind stores the model
 * in product first and then calls the subclass hook onViewBind, so subclasses can read product
 * there before the shared views are filled. Counter changes and removal both go through the cart
 * manager and then call onUpdateListener so the owner can refresh the cart.
 */
package com.ralvevex.app13478.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13478.model.shop.productdetails.product.productPicture
import com.ralvevex.app13478.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.recycler.util.showListProductPrices
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View,
                                  protected val menuController: MenuController,
                                  private val onUpdateListener: () -> Unit) : RecyclerView.ViewHolder(root) {

    /**
     * Assigned at the start of every bind; reading it before the first bind throws, and the click
     * listeners read it only when clicked.
     */
    protected lateinit var product: ProductModel

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)

    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)

    /**
     * Read once at construction and used by onRemoveFromCartClicked, while the counter listener
     * reads menuController.productCartManager at each change.
     */
    private var productCartManager = menuController.productCartManager

    companion object {
        /**
         * The counter callback value is matched against these: -1 decrements and 1 increments the
         * product in the cart, and any other value leaves the cart unchanged but still calls
         * onUpdateListener.
         */
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }

    init {
        // Set once per holder; because the listeners look up product at click time, they follow
        // each rebind.
        initClickListener()
        // Added once here, since adding it in bind would stack another divider on every rebind.
        subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL))
    }

    fun bind(model: ProductModel) {
        product = model
        onViewBind()
        model.productPicture().takeIfNotNullNorEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
        // The placeholder is visible only when the product has no picture, null or empty.
        placeholder.visibleIf(model.productPicture().isNullOrEmpty())
        counterHorizontalView.run {
            // The limit is the product's available quantity, and the out-of-stock text is given to
            // the picker as its overflow message.
            setMaxNumber(model.availableQuantity())
            setOverflowMessage(context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK))
            // Replaced on every bind, so the callback always acts on the product currently bound.
            setOnCounterChange { newCounterValue ->
                val shopCartManager = menuController.productCartManager
                when (newCounterValue) {
                    DECREMENTED -> shopCartManager.decrementProductQuantity(product)
                    INCREMENTED -> shopCartManager.incrementProductQuantity(product)
                }
                onUpdateListener()
            }
            setCounter(model.quantityInCart)
        }
        titleView.text = model.name
        setupProductPrice()
        fillSubProductsList()
    }

    protected abstract fun onViewBind()

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    /**
     * The recycler and its title show only when there are picked components, and each bind builds
     * a new layout manager and adapter whose event builder already carries this product.
     */
    private fun fillSubProductsList() {
        val pickedComponents = product.pickedComponents
        val isRecyclerVisible = pickedComponents.isNotEmpty()
        subProductsRecycler.visibleIf(isRecyclerVisible)
        cartIngredientsTitle.visibleIf(isRecyclerVisible)
        if (isRecyclerVisible) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            subProductsRecycler.adapter = CartSubProductAdapter(pickedComponents, menuController,
                    CartComponentRemovedEvent.Builder()
                            .setProduct(product))
        }
    }

    private fun setupProductPrice() {
        // Price text for both views comes from the shared showListProductPrices helper, using the
        // currency from getValidCurrency.
        showListProductPrices(false, product, getValidCurrency(menuController), null, priceView, oldPriceView)
    }

    private fun onProductClicked() {
        // Opens the details screen by product id from either the photo or the title.
        menuController.navigationController.goProductDetails(product.id)
    }

    /**
     * Subclasses attach this to their own remove control; it removes the product through the
     * manager and then notifies the owner.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener()
    }
}
