/*
 * Declares the shop template contract. Its abstract factories cover shop fragments (categories,
 * product list and details, cart, finalize purchase, ingredients) and view holders for product,
 * category, cart, payment and delivery rows. It also supplies layout IDs, fonts, color state lists
 * and button-styling hooks. The class holds no state, so its members impose no call order. Each
 * returns a base type or a plain Android object, and data comes in through arguments such as a
 * product ID, a ShopCategoryModel, a cart list or a gallery file list.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.fragment.shop.subproduct.BaseIngredientsListFragment
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app13478.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app13478.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13478.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

/**
 * Every member is abstract, so a subclass must implement each one, including the pairs with
 * matching signatures noted below.
 */
abstract class AbstractShopTemplate {

    abstract fun createProductDetailsFragment(productId: Int): BaseProductDetailsFragment

    abstract fun getDiscountedProductItemLayoutId(): Int

    /**
     * Has the same parameters and return type as createProposeProductViewHolder further down. They
     * are separate abstract members, so a subclass implements both and nothing here ties them
     * together.
     */
    abstract fun getProposeProductViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    /**
     * Builds the layout manager from a Context, which leaves the arrangement of dimension options
     * to the subclass.
     */
    abstract fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager

    /**
     * Returns the plain RecyclerView.ViewHolder type, as does the color variant below, so a caller
     * needs a cast to reach anything holder-specific.
     */
    abstract fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun getProductIngredientsItemLayoutId(): Int

    abstract fun getIngredientCartItemLayoutId(): Int

    abstract fun getAboutProductItemLayoutId(): Int

    abstract fun createAboutProductFragment(aboutProductModels: List<Description>): BaseAboutProductFragment

    abstract fun createLoginDialogFragment(): BaseLoginDialogFragment

    abstract fun createShoppingDialogFragment(): BaseShoppingDialogFragment

    /**
     * One of two overloads: this one takes no category, while the next takes a ShopCategoryModel.
     * Kotlin chooses between them by the arguments given.
     */
    abstract fun createCategoriesFragment(): BaseShopCategoriesFragment

    abstract fun createCategoriesFragment(category: ShopCategoryModel): BaseShopCategoriesFragment

    /**
     * The font getters return a plain Int with no resource annotation, so lint does not check the
     * kind of ID returned.
     */
    abstract fun getOptionTitleFont(): Int

    abstract fun getTextOptionFont(): Int

    /**
     * The name gives the unit as dp, so a caller setting a pixel margin has to scale it: for
     * example, 12 dp at density 3.0 is 36 px.
     */
    abstract fun getOptionTitleMarginTopDp(): Int

    /**
     * Matches createShopCategoriesViewHolder below, except that the Boolean is named
     * internalCategory here and isInternalCategory there. Both must be overridden.
     */
    abstract fun getShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, internalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * Has the same parameters and return type as createDeliveryProviderViewHolder below; a
     * subclass implements both.
     */
    abstract fun getDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseProposeProductViewHolder

    abstract fun createProductListFragment(category: ShopCategoryModel): BaseProductListFragment

    abstract fun createCartFragment(): BaseCartFragment

    abstract fun createPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

    /**
     * onUpdateListener is a callback with no arguments that is handed to the cart row holder when
     * the holder is created.
     */
    abstract fun createCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: () -> Unit): BaseCartViewHolder

    abstract fun createDeliveryProviderViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDeliveryProviderViewHolder

    abstract fun createFinalizePurchaseFragment(cart: List<ProductModel>): BaseFinalizePurchaseFragment

    /**
     * A ColorStateList maps view states such as checked or pressed to colors, so one returned
     * object covers every state of a product option. The text-color factory below works the same
     * way.
     */
    abstract fun createProductOptionBackgroundColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createProductOptionTextColors(context: Context, menuController: MenuController): ColorStateList

    abstract fun createShopCategoriesViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder

    /**
     * Returns an Intent rather than starting an activity, which leaves launching it to the caller.
     * This signature does not check position against the size of files.
     */
    abstract fun createFullscreenImageGalleryIntent(context: Context, files: List<GeekFile>, position: Int): Intent

    /**
     * The star projection hides the adapter's type argument. The caller can read items only as the
     * upper bound and cannot pass typed items in.
     */
    abstract fun createProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*>

    /**
     * These init hooks return Unit and act on the Button they are given. The checkout and
     * empty-cart hooks also receive the Activity, while the confirm-pick hook receives Resources
     * instead.
     */
    abstract fun initCartCheckoutButton(activity: Activity, checkoutBtn: Button, menuController: MenuController)

    abstract fun initCartEmptyLayout(activity: Activity, continueShoppingBtn: Button, menuController: MenuController)

    abstract fun initConfirmPickButton(confirmPickBtn: Button, menuController: MenuController, resources: Resources)

    abstract fun createIngredientsListFragment(productModel: ProductModel): BaseIngredientsListFragment

}
