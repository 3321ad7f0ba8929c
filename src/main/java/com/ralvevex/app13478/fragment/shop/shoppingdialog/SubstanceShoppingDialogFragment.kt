/*
 * A shopping dialog variant with its own layout. The continue-shopping button gets a filled
 * background and the go-to-cart button a stroked one, both built from the brand gradient.
 */
package com.ralvevex.app13478.fragment.shop.shoppingdialog

import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }

    override val layoutId = R.layout.content_substance_shopping_dialog_fragment

    override fun initButton() {
        continueShoppingBtn.background = substanceButtonBg(
                continueShoppingBtn.resources, menuController.brandGradient
        )
        // Inside run, resources, background and context refer to goToCartBtn, which also gets the
        // substance primary text color.
        goToCartBtn.run {
            background = substanceButtonStrokeBg(
                    resources, menuController.brandGradient
            )
            setTextColor(ContextCompat.getColor(context, R.color.text_color_primary_substance))
        }
    }
}
