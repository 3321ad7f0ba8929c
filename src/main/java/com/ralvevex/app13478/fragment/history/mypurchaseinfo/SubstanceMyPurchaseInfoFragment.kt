/*
 * Substance-styled purchase detail screen that gives the base purchase-info fragment its own
 * layout, divider, shorter id and date string resources, and a substance toolbar layout. After the
 * base's initContent runs, it writes the item count and the total price into two separate text
 * views. Shipping and discount are returned as bare formatted prices, and newInstance stores the
 * purchase id in the arguments bundle.
 */
package com.ralvevex.app13478.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    override fun initToolbar() {
        menuController.initSubstanceToolbar(substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // A null title is skipped, so the substance toolbar keeps its current title.
        title?.let(substanceToolbar::setTitle)
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val productsCountValue = model.products.size
        // The count both selects the plural form and is the formatted argument, so 1 gives the
        // singular item text with 1 inserted.
        productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCountValue, productsCountValue)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    /**
     * Returns the bare price, unlike the labelled Blueberry version.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency?) = formatPrice(currency, model.shipmentPrice)

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency?) = formatPrice(currency, model.discount)

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun getLayoutId(): Int = R.layout.fragment_my_purchase_info_substance

    override fun getOrderIdStringRes(): Int = R.string.ID_WITH_NUMBER

    override fun getOrderDateStringRes(): Int = R.string.DATE_WITH_TEXT

    companion object {

        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            return SubstanceMyPurchaseInfoFragment().apply {
                arguments = BaseMyPurchaseInfoFragment.getArgumentsBundle(purchaseId)
            }
        }
    }
}
