/*
 * Product details screen variant that adds a photo pager, an ingredients entry and a description
 * entry on top of the base details fragment. View setup styles the toolbar, picker title and
 * add-to-cart button with the brand color and wires click handlers. Once the base class reports a
 * loaded product, the ingredients entry, the photos and the description entry are shown or hidden
 * from the product model.
 */
package com.ralvevex.app13478.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.adapter.PhotosAdapter
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.preventMultipleClick
import kotlinx.android.synthetic.main.fragment_product_details_blueberry.view.*
import timber.log.Timber

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Loaded on first use, then reused for every later access.
     */
    override val wishIcon: Drawable?
        by lazy { ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_substance) }

    /**
     * Each access builds a new drawable and tints it with the brand color, so callers get a fresh
     * tinted copy.
     */
    override val wishPressedIcon: Drawable? get() {
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_wishlist_pressed)
        icon?.colorizeDrawable(menuController.brandColor)

        return icon
    }

    override val isPickerVisible = true
    override fun getLayoutId() = R.layout.fragment_product_details_blueberry
    override fun getMenuLayoutId() = R.menu.menu_blueberry_cart

    override fun setCurrentItem(position: Int) {
        requireView().productsViewPager.currentItem = position
    }

    override fun setTitle(title: String) {
        requireView().toolbar.title = title
    }

    override fun onProductReceived() {
        super.onProductReceived()

        initIngredients()
        initProductPhotosViewPager()

        // Shown only when descriptions is neither null nor empty, which is what the click
        // handler's non-null assertion depends on.
        requireView().productDetailsContainer.visibleIf(!productModel.descriptions.isNullOrEmpty())
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        initEssentialStyleToolbarAndStatusBar(menuController, requireView().toolbar, requireView().statusBar)

        with(itemPickerView) {
            setTitle(R.string.CHOOSE_CHARACTERISTIC)
            setTitleVisibility(true)
        }

        addToCartBtn
            .background
            .colorizeDrawable(menuController.brandColor)

        requireView().productDetailsContainer.setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions!!)
        }

        addToCartBtn
            .background
            .colorizeDrawable(menuController.brandColor)

        requireView().ingredientsContainer.setOnClickListener { onGoToIngredientsClicked() }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        // With null or empty files the flipper stays on its first child, and no adapter is set.
        productModel.files?.let { photos ->
            if (photos.isNotEmpty()) {
                // Flips from the placeholder child to the pager child.
                requireView().photoViewFlipper.showNext()
                requireView().productsViewPager.apply {
                    val adapter = PhotosAdapter(this, photos, this@BlueberryProductDetailsFragment, menuController)
                    currentItem = 0
                    setAdapter(adapter)
                    adapter.showPlayButtonAnimation()
                }
            }
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("onGoToIngredientsClicked")
        // Blocks repeat taps on the container before navigating.
        preventMultipleClick(requireView().ingredientsContainer)
        goToIngredients()
    }

    private fun initIngredients() {
        // Hidden when there are no components or the product is out of stock, e.g. three
        // components but out of stock still hides it.
        requireView().ingredientsContainer.visibleIf(productModel.components.isNotEmpty() && !isOutOfStock)
    }

    companion object {
         val TAG: String = BlueberryProductDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment {
            val fragment = BlueberryProductDetailsFragment()
            // The base class builds the bundle that carries the product id.
            val arguments = fragment.getArgumentsBundle(productId)
            fragment.arguments = arguments

            return fragment
        }
    }
}
