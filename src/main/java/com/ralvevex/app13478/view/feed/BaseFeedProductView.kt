/*
 * Binds a product feed item: its name, its price in the configured currency, the first product
 * image and a buy button. Taps on the photo or the buy button open product details. The view
 * registers itself as the click listener in init, and onClick tells the two sources apart by view
 * id. Subclasses supply the placeholder drawable and style the buy button. That styling happens
 * before this class sets the button's visibility, so the visibility set here wins.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.recycler.util.showListProductPrices

abstract class BaseFeedProductView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)

        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        initBuyButton(buyProductButton)

        val currency = getValidCurrency(menuController)
        // The prices-hidden setting is read from app settings again on every bind.
        val areOutOfRangePricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        // Only models with a productModel may be bound here, or the assertion throws.
        val product = model.productModel!!
        showListProductPrices(areOutOfRangePricesHidden, product, currency, null, productPrice, null)

        productName.text = product.name

        // If the product has no files, or its first file has no image name, this falls back to an
        // empty name, and the empty name also selects FIT_CENTER below.
        val imageName = product.files.firstOrNull()?.imageName.orEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, getPlaceholderId())

        // INVISIBLE keeps the button's space, so the layout does not shift for deleted products.
        buyProductButton.visibility = if (product.isDeleted) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        photoView.scaleType = if (imageName.isEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * This re-reads feedModel when the click happens. Deleted products ignore the tap, and a
     * missing productModel throws.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.photo, R.id.product_buy -> if (!feedModel.productModel!!.isDeleted) {
                menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int

    protected abstract fun initBuyButton(buyButton: TextView)
}
