/*
 * Adds a preview image to the category row: after the base bind stores the category and sets the
 * title, the category's image name, a subclass-chosen placeholder and the image view go to the
 * menu controller's image downloader.
 */
package com.ralvevex.app13478.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage = itemView.findViewById<ImageView>(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                category.imageName,
                getPlaceholderDrawable(),
                categoryPreviewImage)
    }

    /**
     * Returns a drawable resource id.
     */
    abstract fun getPlaceholderDrawable(): Int
}
