/*
 * Supplies the blueberry styling for the shared finalize-purchase screen by overriding the base
 * fragment's hooks for its layout, mandatory-field labels, button selection states and
 * confirm-button progress states. A selected button gets a brand-colored fill with white text, and
 * an unselected one gets a bordered background in the brand color with unselectedColor text. The
 * lazy colors and the view lookups use non-null assertions, so these hooks need an attached
 * context and a created view. newInstance builds the cart arguments through the base class's
 * getArgumentsBundle.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.showTextViewsAsMandatoryRed
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.roundCheckbox
import com.ralvevex.app13478.view.coupon.BlueberryCouponView

import kotlinx.android.synthetic.main.fragment_finalize_purchase_blueberry.view.*

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {
    // Resolved on first use, so the fragment must already be attached then, or context!! throws.
    private val unselectedColor by lazy { ContextCompat.getColor(context!!, R.color.blueberry_black) }
    override val termsAndPrivacyTextColor: Int by lazy { ContextCompat.getColor(context!!, R.color.violet_green) }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_blueberry

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryRed(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        colorizeButtons(brandColor, button)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // The border takes brandColor, while the text uses the fixed unselected color rather than
        // the brand color.
        button.background = blueberryBorderedButtonBg(button.resources, brandColor)
        button.setTextColor(unselectedColor)
    }

    override fun initButtonsBackground() {
        logInBtn.colorizeBackgroundStroke(brandColor)
        (couponView as BlueberryCouponView).setApplyCouponButtonColor(brandColor)
        // Both checkboxes take menuController.brandColor, not the brandColor property used for the
        // buttons above.
        agreeWithTermsCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)
        createAccountCb.buttonDrawable = roundCheckbox(context!!, menuController.brandColor)

        // view!! throws if this runs before the view is created or after it is destroyed.
        view!!.confirmPurchaseButton.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
    }

    override fun setProgressStart() {
        // Like the two hooks below, this forwards straight to the confirm button, whose progress
        // mode was set in initButtonsBackground.
        view!!.confirmPurchaseButton.setProgressStart()
    }

    override fun setProgressError() {
        view!!.confirmPurchaseButton.setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.confirmPurchaseButton.setProgressSuccess()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super, so the base setup is done before the toolbar and status bar are
        // styled.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.statusBar)
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: List<ProductModel>): BlueberryFinalizePurchaseFragment {
            val fragment = BlueberryFinalizePurchaseFragment()
            // The arguments are set before the fragment is returned, so the cart is in place
            // before any lifecycle callback reads it.
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }

}
