/*
 * Gathers cart lines, delivery, comment, coupon, payment choice and the new-client flag through
 * chained setters, and build() turns them into a PurchaseRequestModel. Each cart ProductModel
 * becomes a PurchaseProductModel with its picked dimension id, its quantity and its per-component
 * free and paid counts. Setters may run in any order, and unset fields keep their defaults.
 */
package com.ralvevex.app13478.model.shop.purchase

import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseComponentModel
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseProductModel
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/**
 * Collects the parts of a purchase request; build() may be called again after changing the payment
 * choice.
 */
class PurchaseRequestBuilder {

    /**
     * Empty until set, so a build without products sends an empty list.
     */
    private var products: List<ProductModel> = emptyList()
    private var delivery: PurchaseDelivery? = null
    private var comment: String? = null
    private var couponCode: String? = null
    private var isCreateAsNewClient = false
    /**
     * Starts at -1 (NOT_SELECTED); setPaymentType stores any raw number as given.
     */
    private var paymentType = PurchasePaymentType.NOT_SELECTED.type
    /**
     * -1 means no provider, as in PurchaseRequestModel; otherwise a PaymentProviderType number.
     */
    private var paymentProvider = -1

    fun setProducts(products: List<ProductModel>): PurchaseRequestBuilder {
        // Keeps the caller's list itself, and build reads it later, so changes made before build
        // show in the request.
        this.products = products
        return this
    }

    fun setDelivery(delivery: PurchaseDelivery): PurchaseRequestBuilder {
        this.delivery = delivery
        return this
    }

    fun setComment(comment: String?): PurchaseRequestBuilder {
        this.comment = comment
        return this
    }

    fun setCouponCode(couponCode: String?): PurchaseRequestBuilder {
        this.couponCode = couponCode
        return this
    }

    fun setCreateAsNewClient(isCreateAsNewClient: Boolean): PurchaseRequestBuilder {
        this.isCreateAsNewClient = isCreateAsNewClient
        return this
    }

    fun setPaymentType(paymentType: Int): PurchaseRequestBuilder {
        this.paymentType = paymentType
        return this
    }

    fun setPaymentProvider(paymentProvider: Int): PurchaseRequestBuilder {
        this.paymentProvider = paymentProvider
        return this
    }

    /**
     * Blank comment and coupon code are sent as null.
     */
    fun build(): PurchaseRequestModel =
            PurchaseRequestModel(
                    products = products.map { toPurchaseProduct(it) },
                    delivery = delivery,
                    comment = comment?.trim()?.takeIf { it.isNotEmpty() },
                    couponCode = couponCode?.trim()?.takeIf { it.isNotEmpty() },
                    isCreateAsNewClient = isCreateAsNewClient,
                    paymentType = paymentType,
                    paymentProvider = paymentProvider
            )

    /**
     * Sends only ids and counts, no prices; a line without a picked dimension sends a null
     * dimensionId.
     */
    private fun toPurchaseProduct(product: ProductModel): PurchaseProductModel =
            PurchaseProductModel(
                    productId = product.id,
                    dimensionId = product.pickedDimension?.id,
                    quantity = product.quantityInCart,
                    components = product.pickedComponents.map {
                        // Counts are per unit of the product and are not multiplied by the
                        // quantity.
                        PurchaseComponentModel(it.id, it.selectedFreeCount, it.selectedNotFreeCount)
                    }
            )
}
