/*
 * Builds the Substance-styled version of the purchase-finalizing screen on top of
 * BaseFinalizePurchaseFragment by filling in its layout, styling and progress hooks. Button and
 * checkbox styling come from the menu controller's brand gradient and the inherited brandColor.
 * selectButton and unSelectButton toggle a button between a filled gradient with white text and a
 * gradient outline with black text. Progress moves confirmPurchaseViewFlipper one child forward on
 * start and one back on error or success.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13478.util.stylefactory.rectangleCheckbox
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13478.view.coupon.SubstanceCouponView
import kotlinx.android.synthetic.main.fragment_finalize_purchase_substance.*

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment()  {

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>) =
                SubstanceFinalizePurchaseFragment().apply {
                    // The cart list goes to the arguments bundle as given, without copying it into
                    // a new list first.
                    arguments = getArgumentsBundle(cart)
                }
    }

    // Read once on first access and then cached, so later changes to menuController.brandGradient
    // do not restyle this screen.
    private val brandGradientColor: BrandGradient by lazy {
        menuController.brandGradient
    }

    // Lazily takes the inherited brandColor, so the terms and privacy text matches the checkbox
    // colour.
    override val termsAndPrivacyTextColor by lazy {
        brandColor
    }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_substance

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected state is the filled gradient background, which needs white text to stay
        // readable.
        button.background = button.resources.substanceButtonBg(brandGradientColor)
        button.setTextColor(Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        button.background = button.resources.substanceButtonStrokeBg(brandGradientColor)
        button.setTextColor(Color.BLACK)
    }

    override fun initButtonsBackground() {
        logInBtn.background = resources.substanceButtonStrokeBg(brandGradientColor)
        (couponView as SubstanceCouponView).setApplyCouponButtonColor(brandGradientColor)
        // context!! throws if this runs while the fragment is detached.
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, brandColor))
        confirmPurchaseBtn.background = resources.substanceButtonBg(brandGradientColor)
    }

    override fun setProgressStart() {
        // Moves forward to the flipper's progress child; the two end callbacks step back one
        // child.
        confirmPurchaseViewFlipper.showNext()
    }

    override fun setProgressError() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun setProgressSuccess() {
        confirmPurchaseViewFlipper.showPrevious()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Runs after super.onViewCreated, so the base class has finished its own view setup before
        // the toolbars are configured.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }
}
