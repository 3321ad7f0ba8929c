/*
 * Builds the violet-themed version of the purchase-finalizing screen over
 * BaseFinalizePurchaseFragment. Selected and unselected button states and both checkboxes use
 * fixed resource colours, while the login and confirm buttons use the inherited brandColor.
 * Progress flips confirmPurchaseViewFlipper forward on start and back on error or success. The
 * payment-type recycler gets a violet divider after the base class has initialised it.
 */
package com.ralvevex.app13478.fragment.shop.finalize

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.showTextViewsAsMandatoryBlack
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.stylefactory.colorizeButtonComponentsBg
import com.ralvevex.app13478.util.stylefactory.rectangleCheckbox
import kotlinx.android.synthetic.main.fragment_finalize_purchase_violet.*

class VioletFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {

        @JvmStatic
        fun newInstance(cart: List<ProductModel>) =
                VioletFinalizePurchaseFragment().apply {
                    // Copies the cart into a new ArrayList before it goes into the arguments
                    // bundle.
                    arguments = getArgumentsBundle(ArrayList(cart))
                }
    }

    // Resolved on first use through context!!, so the fragment must be attached by then; the value
    // is then cached.
    private val selectedColor by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }
    private val unselectedColor by lazy {
        ContextCompat.getColor(context!!, R.color.battleship_grey_text)
    }

    // Uses the same resource colour as selectedColor but resolves it separately.
    override val termsAndPrivacyTextColor by lazy {
        ContextCompat.getColor(context!!, R.color.violet_green)
    }

    override fun getLayoutId() = R.layout.fragment_finalize_purchase_violet

    override fun setMandatoryFields() {
        showTextViewsAsMandatoryBlack(phoneTv, firstNameTv, lastNameTv, emailTv)
    }

    override fun selectButton(button: Button) {
        // Selected state passes selectedColor for the first two colours and white for the last.
        colorizeButtonComponentsBg(button, selectedColor, selectedColor, Color.WHITE)
    }

    override fun unSelectButton(button: Button) {
        // Unselected state reverses the pattern: white first, then the grey unselectedColor for
        // the last two colours.
        colorizeButtonComponentsBg(button, Color.WHITE, unselectedColor, unselectedColor)
    }

    override fun initButtonsBackground() {
        // The login button only has its outline tinted, while the confirm button below gets a
        // filled shape.
        colorizeBackgroundStroke(logInBtn, brandColor)
        colorizeBackgroundShape(confirmPurchaseBtn, brandColor)
        // The checkboxes use the fixed selectedColor rather than brandColor.
        agreeWithTermsCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
        createAccountCb.setButtonDrawable(rectangleCheckbox(context!!, selectedColor))
    }

    override fun setProgressStart() {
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
        // Runs after the base class's onViewCreated, then configures the toolbar and status bar
        // from menuController.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initPaymentProviderRecycler() {
        // Calls the base class first so rvPaymentTypes is set up before the divider is added.
        super.initPaymentProviderRecycler()
        // getDrawable can return null; the !! turns that into an exception.
        val decoration = LineDividerItemDecorator(
                ContextCompat.getDrawable(
                        context!!,
                        R.drawable.recycler_payment_methods_divider_violet)!!
        )
        rvPaymentTypes.addItemDecoration(decoration)
    }

}
