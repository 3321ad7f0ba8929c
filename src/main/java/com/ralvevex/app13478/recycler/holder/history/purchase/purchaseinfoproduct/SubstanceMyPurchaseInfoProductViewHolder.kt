package com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.util.extension.android.visible

class SubstanceMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) :
	BaseMyPurchaseInfoProductViewHolder(root, menuController) {

	private val productPriceWithDiscount: TextView = root.findViewById(R.id.product_price_with_discount)

	/**
	 * The discounted price view is made visible when the product has a discount and hidden otherwise,
	 * so a recycled row does not keep an earlier product's struck-through price.
	 */
	override fun initContent(model: PurchaseAppProduct) {
		super.initContent(model)
		if (model.price != model.priceWithDiscount) {
			productPriceWithDiscount.visible()
			productPriceWithDiscount.text = model.priceWithDiscount.toString()
			// Strike-through is OR-ed into the existing paint flags so other text flags are kept.
			productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		} else {
			productPriceWithDiscount.visibility = View.GONE
		}
	}

}
