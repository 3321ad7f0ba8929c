/*
 * Supplies the violet look of the shop screens as one stateless set of overrides of
 * AbstractShopTemplate. Each override returns a layout or font resource id, inflates a row layout
 * into its matching view holder, styles a button it is given, or builds a fragment, adapter or
 * intent through that target's own factory. No fields are kept, so every call builds fresh objects
 * and the calls can come in any order. The brand color read from MenuController tints the checkout
 * and confirm buttons. Several pieces, such as the dimension pickers and the dialogs, reuse
 * Blueberry classes and layouts instead of violet ones.
 */
package com.ralvevex.app13478.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13478.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app13478.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.finalize.VioletFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app13478.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.subproduct.VioletIngredientsListFragment
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13478.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13478.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app13478.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13478.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13478.recycler.holder.shop.finalize.VioletDeliveryProviderViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.inflate

class VioletShopTemplate : AbstractShopTemplate() {

    /**
     * Does nothing, so the empty-cart layout and its continue-shopping button keep whatever look
     * their layout gives them.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {}

    override fun getTextOptionFont(): Int = R.font.avenir_medium

    override fun getOptionTitleFont(): Int {
        return R.font.avenir_heavy
    }

    /**
     * The value is 24 and is returned bare, so whoever applies the margin must convert it from dp
     * to pixels.
     */
    override fun getOptionTitleMarginTopDp(): Int {
        return 24
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_discounted_product_violet
    }

    /**
     * The only state spec is an empty int array, which matches every view state. The button
     * therefore shows the brand color whether it is pressed, focused or disabled, and has no
     * separate pressed color.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val colors = arrayOf(IntArray(0))
        val colResource = intArrayOf(menuController.brandColor)
        ViewCompat.setBackgroundTintList(checkoutBtn, ColorStateList(colors, colResource))
    }

    /**
     * Inflates item_cart_violet into the parent and hands the callback to the holder, which can
     * report a change in a cart row through it.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                      menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder {
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): VioletPaymentTypeViewHolder {
        val itemView = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(itemView, menuController)
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * A true flag gives a text-only row, item_violet_category_name, in the plain base holder. A
     * false flag gives the image card layout in the violet image holder. For example, passing
     * false returns a VioletShopImageCategoryViewHolder.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder {
        if (internalCategory) {
            return BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        }
        return VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }

    /**
     * Picks the same two holders and layouts as getShopCategoriesViewHolder for the same flag
     * value, so the two calls give matching rows.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        if (isInternalCategory) {
            return BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        }
        return VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
    }

    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        // Passing false as attachToRoot lets the parent's layout params apply while leaving the
        // adding of the view to the RecyclerView.
        val itemView: View = inflater.inflate(R.layout.item_delivery_provider_violet, parent, false)
        return VioletDeliveryProviderViewHolder(itemView)
    }

    override fun getProductIngredientsItemLayoutId(): Int {
        return R.layout.item_ingredient_violet
    }

    /**
     * The list is horizontal and not reversed, so dimension options scroll sideways with the first
     * option at the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getAboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    /**
     * Uses the Blueberry text dimension holder and layout, so text options look the same as in
     * that template.
     */
    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    /**
     * Color swatch options also use the Blueberry holder and layout.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        // getDrawable can return null, so the tint is applied only when a drawable was found. If
        // none is found, setBackground receives null and the button is left with no background.
        val btnBackground: Drawable? = ContextCompat.getDrawable(confirmPickBtn.context, R.drawable.background_violet_add_to_cart)
        if (btnBackground != null) {
            btnBackground.colorizeDrawable(menuController.brandColor)
        }
        confirmPickBtn.setBackground(btnBackground)
        // White text assumes the brand-tinted background is dark enough for it to be read.
        confirmPickBtn.setTextColor(Color.WHITE)
        confirmPickBtn.text = confirmPickBtn.context.getString(R.string.APPLY)
        // Turning off all caps shows the APPLY string in the case it is written in, not forced to
        // upper case.
        confirmPickBtn.isAllCaps = false
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                                             menuController: MenuController): BaseProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * Builds the same holder from the same layout as getDeliveryProviderViewHolder.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return VioletDeliveryProviderViewHolder(inflater.inflate(R.layout.item_delivery_provider_violet, parent, false))
    }

    /**
     * The violet adapter is returned as the filterable base type, so callers see only the
     * filtering API.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        return VioletProductAdapter(menuController)
    }

    /**
     * The about-product fragment is the Blueberry one, built from the given descriptions.
     */
    override fun createAboutProductFragment(aboutProductModels: List<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    /**
     * Builds the same holder as getProposeProductViewHolder but declares the violet subtype as its
     * return type.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup,
                                                menuController: MenuController): VioletProposeProductViewHolder {
        return VioletProposeProductViewHolder(parent.inflate(R.layout.item_product_propose_violet), menuController)
    }

    /**
     * This overload takes no category and gives the top-level categories list.
     */
    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    /**
     * This overload takes a category and gives a full-screen fragment for that one category.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): VioletIngredientsListFragment {
        return VioletIngredientsListFragment.newInstance(productModel)
    }

    /**
     * Unlike the other fragments here, the cart fragment is built by its constructor and receives
     * no arguments.
     */
    override fun createCartFragment(): VioletCartFragment {
        return VioletCartFragment()
    }

    /**
     * The checkout fragment receives the whole cart list of products through newInstance.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): VioletFinalizePurchaseFragment {
        return VioletFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun createLoginDialogFragment(): BlueberryLoginDialogFragment {
        return BlueberryLoginDialogFragment.newInstance()
    }

    /**
     * ColorStateList uses the first spec that matches the view's state. A checked option matches
     * the first spec and is black; any other option matches the negated spec and gets the grey
     * background.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList {
        val states: Array<IntArray> = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors: IntArray = intArrayOf(ContextCompat.getColor(context, android.R.color.black),
            ContextCompat.getColor(context, R.color.grey_color_background))
        return ColorStateList(states, colors)
    }

    /**
     * The specs here test the enabled state rather than the checked state. An enabled option gets
     * the primary violet text color, and a disabled one matches -state_enabled and gets the
     * secondary color. The text color is therefore the same whether or not the option is selected.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList {
        val states: Array<IntArray> = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
        val colors: IntArray = intArrayOf(ContextCompat.getColor(context, R.color.text_color_primary_violet),
            ContextCompat.getColor(context, R.color.text_color_secondary_violet))
        return ColorStateList(states, colors)
    }
}
