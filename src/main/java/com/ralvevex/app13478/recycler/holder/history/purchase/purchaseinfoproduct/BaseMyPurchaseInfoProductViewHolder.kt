/*
 * Shows one purchased product. The constructor sets up a nested ingredient list. Each bindModel
 * call downloads the product image with the template's placeholder and writes the name, formatted
 * price and quantity. It then either feeds the product's components to the nested adapter or hides
 * the ingredient title and list.
 */
package com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController) :
	RecyclerView.ViewHolder(root) {

	private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

	private val productIv = root.findViewById<ImageView>(R.id.product_image)

	private val productTitleTv = root.findViewById<TextView>(R.id.product_title)

	private val productPriceTv = root.findViewById<TextView>(R.id.product_price)

	private val ingredientsTitleTv = root.findViewById<TextView>(R.id.ingredients_title)

	private val ingredientTv = root.findViewById<RecyclerView>(R.id.ingredient_recycler)

	private val productsAmountTv = root.findViewById<TextView>(R.id.products_amount)

	/**
	 * This block must stay below the view fields. Kotlin runs initializers in order, so
	 * ingredientTv is already found when initRecycler runs, and recyclerAdapter is set before any
	 * bind.
	 */
	init {
		initRecycler()
	}

	fun bindModel(model: PurchaseAppProduct) {
		initContent(model)
	}

	protected open fun initContent(model: PurchaseAppProduct): Any {
		menuController.imageDownloader.downloadArtyGeekImage(productIv, model.imageName,
			menuController.mainTemplate.getPlaceholderImage())
		productTitleTv.text = model.name
		productPriceTv.text = formatPrice(model.currency, model.price)
		// The amount fills the format argument of R.string.Q_TY_WITH_NUMBER.
		productsAmountTv.text = productsAmountTv.context.resources
			.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
		val productComponents = model.productComponents
		// A null list and an empty list both take the else branch. Setting the views' visibility
		// in both branches keeps a recycled row from showing the previous product's ingredients.
		if (productComponents != null && productComponents.isNotEmpty()) {
			ingredientsTitleTv.visible()
			ingredientTv.visible()
			recyclerAdapter.setModelList(productComponents)
		} else {
			ingredientsTitleTv.gone()
			ingredientTv.gone()
		}
		return Unit
	}

	private fun initRecycler() = ingredientTv.apply {
		setHasFixedSize(true)
		layoutManager = LinearLayoutManager(context)
		recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
		adapter = recyclerAdapter
	}

}
