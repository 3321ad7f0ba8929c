/*
 * Supplies the blueberry-styled parts of the shop screens to code that asks an
 * AbstractShopTemplate for them: fragments, recycler view holders built from blueberry layouts,
 * layout and font resource ids, and color state lists and button styling based on
 * MenuController.brandColor. Each holder factory inflates its layout into the given parent with
 * attachToRoot false and wraps the view. Each fragment factory calls the matching Blueberry
 * fragment's newInstance, except the cart fragment, which is built with its constructor. The class
 * has no fields, so its methods can be called in any order and share nothing between calls. Some
 * create/get pairs build the same holder from the same layout.
 */
package com.ralvevex.app13478.model.template.blueberry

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.category.BlueberryShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13478.fragment.shop.mycart.BlueberryCartFragment
import com.ralvevex.app13478.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13478.fragment.shop.productlist.BlueberryProductListFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13478.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13478.recycler.adapter.shop.BlueberryProductAdapter
import com.ralvevex.app13478.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.BlueberryCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app13478.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BaseProposeProductViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.stylefactory.filledRoundedButtonBg

class BlueberryShopTemplate : AbstractShopTemplate() {

    /**
     * Inflating with attachToRoot false leaves attaching to the RecyclerView.
     * getDeliveryProviderViewHolder below builds an identical holder from the same layout.
     */
    override fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        return BaseDeliveryProviderViewHolder(
            inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        )
    }

    /**
     * The menu controller is handed to the holder unchanged; the template does not read it here.
     */
    override fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder {
        val view = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false)
        return BlueberryPaymentTypeViewHolder(view, menuController)
    }

    override fun createLoginDialogFragment(): BaseLoginDialogFragment = BlueberryLoginDialogFragment.newInstance()

    override fun createShoppingDialogFragment(): BaseShoppingDialogFragment = BlueberryShoppingDialogFragment.newInstance()

    /**
     * The cart list is forwarded as given, so the finalize screen sees whatever list the caller
     * built.
     */
    override fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment
            = BlueberryFinalizePurchaseFragment.newInstance(cart)

    /**
     * Unlike the other fragments, the cart fragment is created with its constructor and takes no
     * arguments.
     */
    override fun createCartFragment(): BaseCartFragment = BlueberryCartFragment()

    override fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment
            = BlueberryAboutProductFragment.newInstance(aboutProductModels)

    override fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment
            = BlueberryIngredientsListFragment.newInstance(productModel)

    /**
     * Only the product id is passed, so the details fragment receives no ProductModel from this
     * call.
     */
    override fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment = BlueberryProductDetailsFragment.newInstance(productId)

    override fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment = BlueberryProductListFragment.newInstance(category)

    /**
     * This overload takes a parent category; the no-argument overload below calls newInstance
     * without one.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance(category)

    /**
     * isInternalCategory is not read, so internal and top-level categories get the same
     * image-category holder and layout.
     */
    override fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun createCategoriesFragment(): BaseShopCategoriesFragment = BlueberryShopCategoriesFragment.newInstance()

    /**
     * A ColorStateList uses the first state set that matches, so the order of these rows matters.
     * For example, a checked but disabled option fails row one (which needs enabled) and row two
     * (which needs unchecked), and it falls to row three, the inactive color. A checked, enabled
     * option gets the brand color, and an unchecked, enabled option gets the secondary text color.
     */
    override fun createProductOptionTextColors(context: Context, menuController: MenuController) = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)),
        intArrayOf(
            menuController.brandColor,
            ContextCompat.getColor(context, R.color.text_secondary_essential),
            ContextCompat.getColor(context, R.color.text_secondary_essential_inactive)
        )
    )

    /**
     * Only the checked state is tested, so between them the two rows match every state. A disabled
     * option that is checked still gets the brand color, unlike the text colors above.
     */
    override fun createProductOptionBackgroundColors(context: Context, menuController: MenuController) = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        ),
        intArrayOf(
            menuController.brandColor,
            ContextCompat.getColor(context, R.color.grey_color_background)
        )
    )

    /**
     * This layout id and the three below are returned as resource ids. Inflating them is left to
     * the code that calls these getters.
     */
    override fun getProductIngredientsItemLayoutId(): Int = R.layout.item_ingredient_blueberry

    override fun getAboutProductItemLayoutId(): Int = R.layout.item_blueberry_about_product_details

    override fun getIngredientCartItemLayoutId(): Int = R.layout.item_cart_ingredients_blueberry

    override fun getDiscountedProductItemLayoutId(): Int = R.layout.item_discounted_product_blueberry

    /**
     * The star projection lets this return a BlueberryProductAdapter without exposing its item
     * type to callers.
     */
    override fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>
            = BlueberryProductAdapter(menuController)

    /**
     * The update callback is passed to the holder unchanged. When it runs is decided by
     * BlueberryCartViewHolder.
     */
    override fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit):
            BaseCartViewHolder {
        val view = inflater.inflate(R.layout.item_cart_blueberry, parent, false)
        return BlueberryCartViewHolder(view, menuController, onUpdateListener)
    }

    /**
     * The background is a filled, rounded drawable in the brand color. The text is always white,
     * whatever the brand color is.
     */
    override fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController) {
        val resources = activity.resources
        checkoutBtn.background = resources.filledRoundedButtonBg(menuController.brandColor)
        checkoutBtn.setTextColor(Color.WHITE)
    }

    /**
     * Reuses the checkout styling, so the continue-shopping button on an empty cart looks the same
     * as the checkout button.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController) {
        initCartCheckoutButton(activity, continueShoppingBtn, menuController)
    }

    /**
     * Styling comes only from colorizeButtons with the brand color.
     */
    override fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources) {
        colorizeButtons(menuController.brandColor, confirmPickBtn)
    }

    /**
     * Uses item_product_propose rather than a blueberry-suffixed layout.
     * getProposeProductViewHolder below returns the same holder type from the same layout.
     */
    override fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder {
        val view = inflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    /**
     * The blueberry template builds its gallery Intent through
     * EssentialFullscreenImageGalleryActivity, passing the files and position through as given.
     */
    override fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
        return EssentialFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

    /**
     * Same layout and holder type as createDeliveryProviderViewHolder, so either entry point
     * yields the same delivery row.
     */
    override fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder {
        val view = inflater.inflate(R.layout.item_delivery_provider_blueberry, parent, false)
        return BaseDeliveryProviderViewHolder(view)
    }

    /**
     * The dimension holders take no menu controller, so any brand coloring they show has to come
     * from elsewhere.
     */
    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false)
        return BlueberryDimensionsColorViewHolder(view)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false)
        return BlueberryDimensionsTextViewHolder(view)
    }

    /**
     * internalCategory is not read, which matches createShopCategoriesViewHolder: one layout for
     * every category row.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean):
            BaseShopCategoryViewHolder {
        val view = inflater.inflate(R.layout.item_shop_category_blueberry, parent, false)
        return BlueberryShopImageCategoryViewHolder(view, menuController)
    }

    override fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController):
            BaseProposeProductViewHolder {
        val view = layoutInflater.inflate(R.layout.item_product_propose, parent, false)
        return BlueberryProposeProductViewHolder(view, menuController)
    }

    /**
     * The dimension pickers scroll horizontally, with reverseLayout false, so items run in list
     * order from the start edge.
     */
    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * A value of zero leaves no extra top margin above option titles in this template.
     */
    override fun getOptionTitleMarginTopDp(): Int = 0

    /**
     * Option titles and text options use the same montserrat_medium font.
     */
    override fun getOptionTitleFont(): Int = R.font.montserrat_medium

    override fun getTextOptionFont(): Int = R.font.montserrat_medium
}
