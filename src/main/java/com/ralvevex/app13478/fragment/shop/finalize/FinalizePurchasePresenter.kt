/*
 * Handles the checkout step of a shop purchase. Coupon, feedback-question and purchase requests go
 * to repositories taken from the menu controller, and each result or error is passed to the
 * matching view callback. Coupon prices per product are worked out locally, using either a
 * percentage or a fixed amount in the currency read at construction. Once a purchase response
 * arrives, runPayment opens the web payment page for the listed provider types.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedbackRepository
import com.ralvevex.app13478.component.network.repository.ShopRepository
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

import timber.log.Timber

class FinalizePurchasePresenter(private val view: FinalizePurchaseContract.View, menuController: MenuController) :
    FinalizePurchaseContract.Presenter() {
    private val mShopRepository: ShopRepository = menuController.shopRepository
    private val mFeedbackRepository: FeedbackRepository = menuController.feedbackRepository
    /**
     * The currency id is read once here, so every later discount calculation in this presenter
     * uses this currency.
     */
    private val mCurrencyId = menuController.currency.id

    override fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse) {
        // Only the listed provider types open the web payment screen, and for them the redirect
        // URL must be non-null or the !! throws; any other type does nothing.
        when (response.paymentProviderType) {
            PaymentProviderType.CREDIT_GUARD, PaymentProviderType.PAY_PAL,
            PaymentProviderType.NONE, PaymentProviderType.VISA, PaymentProviderType.LIQ_PAY ->
                menuController.navigationController.goWebPayment(response.redirectUrl!!, true)
            else -> {
            }
        }
    }

    override fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel) {
        val discountedProducts = ArrayList<DiscountedProductModel>()
        var totalDiscountValue = 0.0
        // The loop walks the coupon's applicant ids, not the products. Ids with no matching
        // product are skipped, and a null product list gives an empty result with a total of 0.0.
        couponModel.applicantIds.forEach { applicantId ->
            val foundProduct = productModels?.find { it.id == applicantId }
            foundProduct?.let {
                val discountedProduct = getDiscountedProduct(it, couponModel)
                discountedProducts.add(discountedProduct)
                // The total adds old minus new price for each product, so a drop from 100.0 to
                // 80.0 adds 20.0.
                totalDiscountValue = totalDiscountValue.plus(
                    discountedProduct.oldPrice.minus(discountedProduct.newPrice))
            }
        }
        view.onGetDiscountedProductsSuccess(discountedProducts, totalDiscountValue)
    }

    private fun getDiscountedProduct(productModel: ProductModel, couponModel: CouponModel): DiscountedProductModel {
        val totalPrice = productModel.totalPrice(mCurrencyId)
        val percentDiscountAmount = couponModel.percentDiscountAmount
        // A non-null percentage takes precedence over fixed discounts: a price of 50.0 with 10
        // percent gives 50 - 5 = 45.0.
        val discountedPrice = percentDiscountAmount?.let {
            totalPrice.minus(totalPrice.times(percentDiscountAmount).div(100))
        } ?: getDiscountedPrice(couponModel.discounts, totalPrice, mCurrencyId)
        return DiscountedProductModel(productModel.name, discountedPrice, totalPrice)
    }

    private fun getDiscountedPrice(discounts: List<Discount>, totalPrice: Double, currentCurrencyId: Int): Double {
        // Only the first discount whose currency matches is used.
        val discountByCurrentCurrency = discounts.find { currentCurrencyId == it.currencyId }
        return discountByCurrentCurrency?.value?.let { value ->
            val discountedPrice = totalPrice - value
            // The price is clamped at zero, so a 50.0 discount on a 30.0 price gives 0.0 rather
            // than a negative value.
            if (discountedPrice > 0) discountedPrice else 0.0
        } ?: 0.0
    }

    override fun requestFeedbackQuestions(feedbackType: FeedbackTarget) {
        mFeedbackRepository.getQuestions(feedbackType, coroutineContext,
            view::onRequestFeedbackQuestionsSuccess, view::onRequestFeedbackQuestionsError)
    }

    override fun requestCouponDiscount(couponText: String, products: List<ProductModel>) {
        mShopRepository.getCouponDiscount(couponText, getProductIds(products), coroutineContext,
            view::onRequestCouponDiscountSuccess, view::onRequestCouponDiscountError)
    }

    /**
     * The ids are sent in the same order as the products.
     */
    private fun getProductIds(products: List<ProductModel>): List<Int> = products.map { it.id }

    override fun requestMakePurchase(requestModel: PurchaseRequestModel) {
        Timber.d("requestMakePurchase")
        mShopRepository.makePurchase(requestModel, coroutineContext,
            view::onRequestMakePurchaseSuccess, view::onRequestMakePurchaseError)
    }
}
