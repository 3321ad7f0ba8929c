/*
 * Blueberry-styled purchase detail screen that supplies its own layout, divider, id and date
 * string resources and toolbar setup to the base purchase-info fragment. After the base's
 * initContent runs, it fills one summary line that combines the item count and the total price.
 * Shipping and discount are returned wrapped in label strings rather than as bare prices.
 * Instances come from newInstance, which stores the purchase id in the arguments bundle.
 */
package com.ralvevex.app13478.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    override fun initToolbar() {
        menuController.initEssentialStyleToolbarAndStatusBar(toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        // The base content is filled first, and this method only adds the summary line.
        super.initContent(model)
        model.run {
            val productCount = products.size
            // The product count both selects the plural form and is the formatted argument, so 3
            // products give the plural item text with 3 inserted. That text and the formatted
            // price fill the total template.
            purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO,
                    resources.getQuantityString(R.plurals.QUANTITY_ITEM, productCount, productCount),
                    formatPrice(currency, price))
        }
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency?) =
            getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency?) =
            getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_blueberry

    override fun getOrderIdStringRes(): Int = R.string.ORDER_ID_WITH_NUMBER

    override fun getOrderDateStringRes(): Int = R.string.ORDER_DATE_WITH_TEXT

    companion object {

        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            return BlueberryMyPurchaseInfoFragment().apply {
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }
}
