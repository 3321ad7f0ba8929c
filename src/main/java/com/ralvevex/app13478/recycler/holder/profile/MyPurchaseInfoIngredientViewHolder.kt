/*
 * Shows one product line of a past purchase: an image requested through the menu controller's
 * image downloader, plus name, formatted price and a quantity string.
 */
package com.ralvevex.app13478.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView = root.findViewById(R.id.ingredient_image)
    private val ingredientTitle: TextView = root.findViewById(R.id.ingredient_title)
    private val ingredientPrice: TextView = root.findViewById(R.id.ingredient_price)
    private val ingredientsAmount: TextView = root.findViewById(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct) {
        // The placeholder is taken from the main template rather than a fixed drawable, so it
        // follows the template currently in use.
        menuController.imageDownloader.downloadArtyGeekImage(ingredientImage, model.imageName,
                menuController.mainTemplate.getPlaceholderImage())
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // Q_TY_WITH_NUMBER is a format string filled with model.amount, so the quantity appears
        // inside the localized text rather than as a bare number.
        ingredientsAmount.text = ingredientsAmount.resources
                .getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
