/*
 * Declares the view and presenter roles for finalizing a purchase. The presenter exposes requests
 * for discounted products, coupon discounts, feedback questions, the purchase and the payment, and
 * the View declares success callbacks named for them. Coupon, feedback and purchase also have
 * error callbacks, while discounted products has only a success callback. runPayment takes the
 * same PurchaseResponse type that onRequestMakePurchaseSuccess receives, so a payment needs a
 * purchase response first.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.app.Activity

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13478.view.coupon.BaseCouponView

interface FinalizePurchaseContract {
    /**
     * Through its parent interfaces, the View also handles coupon-view button clicks and the
     * drawer option.
     */
    interface View : OnDrawerOptionEnabled, BaseCouponView.OnButtonsClickListener {
        fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double)
        fun onRequestCouponDiscountSuccess(couponModel: CouponModel)
        /**
         * Both parameters are nullable, so a handler must cope with a missing id, a missing
         * message, or both.
         */
        fun onRequestCouponDiscountError(errorId: Int?, errorMsg: String?)
        fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>)
        fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?)
        fun onRequestMakePurchaseSuccess(response: PurchaseResponse)
        fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The product list may be null, but a coupon is always required.
         */
        internal abstract fun getDiscountedProducts(productModels: List<ProductModel>?, couponModel: CouponModel)
        internal abstract fun requestCouponDiscount(couponText: String, products: List<ProductModel>)
        internal abstract fun requestFeedbackQuestions(feedbackType: FeedbackTarget)
        internal abstract fun requestMakePurchase(requestModel: PurchaseRequestModel)
        /**
         * Besides the response, this needs a live Activity and the MenuController.
         */
        internal abstract fun runPayment(activity: Activity, menuController: MenuController, response: PurchaseResponse)
    }
}
