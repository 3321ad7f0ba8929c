/*
 * A shopping dialog variant with its own layout that tints both buttons with the brand color from
 * menuController, which the base class sets before initButton runs.
 */
package com.ralvevex.app13478.fragment.shop.shoppingdialog

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.colorizeButtons

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    companion object {
        @JvmStatic fun newInstance(): BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }

    override val layoutId = R.layout.content_blueberry_shopping_dialog_fragment

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }
}
