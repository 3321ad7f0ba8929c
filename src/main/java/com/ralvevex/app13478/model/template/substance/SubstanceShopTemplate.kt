/*
 * Supplies the Substance look for the shop screens by overriding the AbstractShopTemplate hooks:
 * layout ids, fonts, color state lists, button backgrounds, view holders, fragments and the
 * gallery intent. The template keeps no state of its own except the grid span constant, so every
 * call works only from its arguments. Brand color and gradient are read from the MenuController
 * passed to each call. View holders are built by inflating a Substance item layout into the given
 * parent and wrapping it in the matching holder class.
 */
package com.ralvevex.app13478.model.template.substance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.category.SubstanceShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.finalize.SubstanceFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13478.fragment.shop.mycart.SubstanceCartFragment
import com.ralvevex.app13478.fragment.shop.productdetails.SubstanceProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13478.fragment.shop.productlist.SubstanceProductListFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13478.fragment.shop.subproduct.SubstanceIngredientsListFragment
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13478.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13478.recycler.adapter.shop.SubstanceProductAdapter
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.SubstanceCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder
import com.ralvevex.app13478.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg

/**
 * Stateless template, so one instance can serve any number of screens; view holders, color lists,
 * layout managers and fragments are created fresh on each call.
 */
class SubstanceShopTemplate : AbstractShopTemplate() {

    override fun getIngredientCartItemLayoutId() = R.layout.item_cart_ingredients_substance

    override fun getProductIngredientsItemLayoutId() = R.layout.item_ingredient_substance

    override fun getDiscountedProductItemLayoutId() = R.layout.item_substance_discounted_product

    override fun getAboutProductItemLayoutId() = R.layout.item_substance_about_product_details

    /**
     * A new manager is built per call because a RecyclerView layout manager can be attached to
     * only one RecyclerView at a time. With SPAN_COUNT 3, seven dimension options fill rows of 3,
     * 3 and 1.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, SPAN_COUNT)
    }

    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> =
            SubstanceProductAdapter(menuController)

    /**
     * ColorStateList takes the first state set that matches, so enabled options get the primary
     * text color and disabled ones the secondary color. The negated attribute matches when the
     * view lacks that state.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.text_color_primary_substance),
                ContextCompat.getColor(context, R.color.text_color_secondary_substance)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Checked options are filled with the brand color and unchecked ones with the grey background.
     * The brand color Int is copied into the array when the list is built, so a list already
     * handed out keeps the color it was built with.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
                menuController.brandColor,
                ContextCompat.getColor(context, R.color.grey_color_background)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Hands the files and position unchanged to the gallery activity's intent factory.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent =
            EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)

    override fun getOptionTitleFont() = R.font.avenir_black

    override fun getTextOptionFont() = R.font.avenir_roman

    /**
     * Zero means option titles get no extra top margin.
     */
    override fun getOptionTitleMarginTopDp() = 0

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // Only the background is styled here; the text color is left as the button already has it,
        // unlike the checkout button.
        confirmPickBtn.setBackground(substanceButtonBg(resources, menuController.brandGradient))
    }

    /**
     * attachToRoot is false because RecyclerView attaches holder views itself, while passing
     * parent still lets the XML layout params be resolved.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val root = inflater.inflate(R.layout.item_substance_dimension_text, parent, false)
        return SubstanceDimensionTextViewHolder(root)
    }

    /**
     * Same inflate pattern as the text holder, with the color layout and holder.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        val root = inflater.inflate(R.layout.item_substance_dimension_color, parent, false)
        return SubstanceDimensionColorViewHolder(root)
    }

    /**
     * Styles the empty-cart button exactly like the checkout button, so changing
     * initCartCheckoutButton changes both.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        checkoutBtn.setBackground(substanceButtonBg(resources, menuController.brandGradient))
        // White text is set explicitly so it stays readable over the brand gradient background.
        checkoutBtn.setTextColor(Color.WHITE)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BasePaymentTypeViewHolder {
        val root = inflater.inflate(R.layout.item_payment_type_substance, parent, false)
        return SubstancePaymentTypeViewHolder(root, menuController)
    }

    /**
     * Whatever internalCategory is, internal and other categories get the same layout and holder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        val root = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(root, menuController)
    }

    /**
     * Same result as getShopCategoriesViewHolder; both read the layout from
     * shopCategoryLayoutItemId, so editing that one method changes both.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val root = inflater.inflate(shopCategoryLayoutItemId(), parent, false)
        return SubstanceShopImageCategoryViewHolder(root, menuController)
    }

    /**
     * Uses the shared item_product_propose layout, which has no Substance suffix, with the
     * Substance holder.
     */
    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        val root = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(root, menuController)
    }

    /**
     * Builds the same holder from the same layout as getProposeProductViewHolder.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): BaseProposeProductViewHolder {
        val root = inflater.inflate(R.layout.item_product_propose, parent, false)
        return SubstanceProposeProductViewHolder(root, menuController)
    }

    /**
     * No Substance-specific holder class exists for delivery providers; only the inflated layout
     * differs from the base.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val root = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(root)
    }

    /**
     * Same layout and holder as getDeliveryProviderViewHolder.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val root = inflater.inflate(R.layout.item_delivery_provider_substance, parent, false)
        return BaseDeliveryProviderViewHolder(root)
    }

    /**
     * The overload without a category calls the no-argument newInstance; the next one forwards the
     * given category.
     */
    override fun createCategoriesFragment() = SubstanceShopCategoriesFragment.newInstance()

    override fun createCategoriesFragment(category: ShopCategoryModel) =
            SubstanceShopCategoriesFragment.newInstance(category)

    /**
     * The category is passed through to the fragment factory unchanged.
     */
    override fun createProductListFragment(category: ShopCategoryModel) =
            SubstanceProductListFragment.newInstance(category)

    /**
     * Only the product id is passed; the fragment gets the product from that id.
     */
    override fun createProductDetailsFragment(productId: Int) =
            SubstanceProductDetailsFragment.newInstance(productId)

    /**
     * Passes the whole ProductModel rather than an id.
     */
    override fun createIngredientsListFragment(productModel: ProductModel) =
            SubstanceIngredientsListFragment.newInstance(productModel)

    /**
     * The list of Description items is passed through as given, empty or not.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>) =
            SubstanceAboutProductFragment.newInstance(aboutProductModels)

    /**
     * onUpdateListener is passed through to the holder, so the cart screen's update callback
     * reaches each row.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        val root = inflater.inflate(R.layout.item_cart_substance, parent, false)
        return SubstanceCartViewHolder(root, menuController, onUpdateListener)
    }

    /**
     * Built with the constructor, not a newInstance factory like the other fragments, so it
     * receives no arguments.
     */
    override fun createCartFragment() = SubstanceCartFragment()

    /**
     * The cart list given here is passed to the finalize fragment as its input.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>) =
            SubstanceFinalizePurchaseFragment.newInstance(cart)

    override fun createShoppingDialogFragment() = SubstanceShoppingDialogFragment.newInstance()

    /**
     * Declared with the base return type so the result is typed as BaseLoginDialogFragment rather
     * than the Substance subclass.
     */
    override fun createLoginDialogFragment(): BaseLoginDialogFragment = SubstanceLoginDialogFragment.newInstance()

    /**
     * Single source for the category item layout used by both category holder factories.
     */
    private fun shopCategoryLayoutItemId() = R.layout.item_shop_category_substance

    companion object {
        /**
         * Number of columns in the dimension picker grid built by getDimensionsLayoutManager.
         */
        private const val SPAN_COUNT = 3
    }
}
