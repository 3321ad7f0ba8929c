/*
 * Shows one parent category full screen, with its name and image, on top of the shared base
 * fragment. onCreate takes the menu controller from the hosting MenuActivity. onViewCreated sets
 * up the action bar and fills the header. onResume clears the toolbar title, leaving the name to
 * the category title view.
 */
package com.ralvevex.app13478.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.initActionBar

import timber.log.Timber

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_violet_full_screen_shop_category

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment is not attached to a MenuActivity, because the cast is not a safe
        // cast.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        initActionBar(menuController, requireView().findViewById<Toolbar>(R.id.toolbar))
        initCategories()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Cleared on each resume, after the action bar was set up in onViewCreated.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
    }

    private fun initCategories() {
        // With no parent category, the title and image stay as the layout defines them.
        parentCategory?.let { category ->
            requireView().findViewById<TextView>(R.id.categoryTitle).text = category.name
            // The big violet drawable fills the image view while the category image loads.
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                    R.drawable.ic_violet_big_placeholder, requireView().findViewById<ImageView>(R.id.categoryImage))
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null): VioletFullScreenShopCategoryFragment =
                VioletFullScreenShopCategoryFragment().apply {
                    arguments = getArgumentsBundle(shopCategoryModel)
                }
    }
}
