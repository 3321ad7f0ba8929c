/*
 * Shows a product's details in a violet-styled screen, with its photos as a swipeable card stack
 * and a page indicator beneath it. The product itself reaches the screen through the base class,
 * which calls onProductReceived. That method fills the card adapter, the description, the category
 * label, the count of related products and the options card, and then builds the indicator. The
 * card-stack listener keeps the indicator in step with the top card. The adapter must be created
 * in onViewCreated before the product data arrives, since the photo and indicator code reads it.
 */
package com.ralvevex.app13478.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app13478.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.view.DrawablePagerNavigator
import com.ralvevex.app13478.view.ReverseExpandableTextView
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection
import net.lucode.hackware.magicindicator.MagicIndicator

class VioletProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * Loaded on first use, and context!! throws if this is first read while the fragment is
     * detached.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }

    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }

    private lateinit var adapter: VioletProductPhotoAdapter

    /**
     * The picker is opened from the options card in initOptionsPickerCard rather than shown
     * inline.
     */
    override val isPickerVisible: Boolean = false

    override fun setCurrentItem(position: Int) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_product_details_violet

    override fun getMenuLayoutId(): Int = R.menu.menu_blueberry_cart

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter is already set when the base
        // class setup runs.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)

        initVioletToolbarAndStatusBar(menuController, root.findViewById(R.id.toolbar), root.findViewById(R.id.statusBar))

        colorizeDrawable(addToCartBtn.background, menuController.brandColor)
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController)

        val cardStackView: CardStackView = requireView().findViewById(R.id.stackView)
        cardStackView.setAdapter(adapter)
        cardStackView.setCardEventListener(cardEventListener)
    }

    /**
     * Binds the same adapter to the stack again, which onCardSwiped uses to start the photos over
     * once the last card is gone.
     */
    fun resetStackView() {
        val cardStackView: CardStackView = requireView().findViewById(R.id.stackView)
        cardStackView.setAdapter(adapter)
    }

    private val cardEventListener: CardStackView.CardEventListener = object : CardStackView.CardEventListener {

        override fun onCardDragging(percentX: Float, percentY: Float) {
            // The larger drag fraction on either axis becomes the indicator's scroll progress, so
            // a drag of 0.3 horizontally and 0.6 vertically moves the indicator 0.6 of the way
            // from the top card.
            val pos: Float = Math.max(Math.abs(percentX), Math.abs(percentY))
            val indicator: MagicIndicator = requireView().findViewById(R.id.indicator)
            val stackView: CardStackView = requireView().findViewById(R.id.stackView)

            indicator.onPageScrolled(stackView.topIndex, pos, -1)
        }

        override fun onCardSwiped(direction: SwipeDirection?) {
            val stackView: CardStackView = requireView().findViewById(R.id.stackView)
            // topIndex has already advanced past the swiped card; with 3 photos, count is 2 and
            // swiping the third card gives 3, which triggers the reset.
            val position: Int = stackView.topIndex
            val count: Int = adapter.count - 1

            requireView().findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)

            // All photos swiped away: refill the stack from the start
            if (position > count) {
                resetStackView()
            }
        }

        // Reversing or releasing a card back to its place leaves topIndex on the card now shown,
        // so the indicator simply selects it again.
        override fun onCardReversed() {
            val indicator: MagicIndicator = requireView().findViewById(R.id.indicator)
            val stackView: CardStackView = requireView().findViewById(R.id.stackView)

            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardMovedToOrigin() {
            val indicator: MagicIndicator = requireView().findViewById(R.id.indicator)
            val stackView: CardStackView = requireView().findViewById(R.id.stackView)

            indicator.onPageSelected(stackView.topIndex)
        }

        override fun onCardClicked(index: Int) {
            val shareView: ImageView? = adapter.getView(index)?.findViewById(2131362691)
            // Passes the tapped card's index so the gallery opens on that same photo of
            // productModel.files.
            menuController.navigationController.goFullScreenGallery(shareView, productModel.files, index)
        }
    }

    override fun setTitle(title: String) {
        // The toolbar shows the product's category name, and the title argument is not used.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = productModel.categoryName
    }

    override fun onProductReceived() {
        super.onProductReceived()
        // Photos are added before the indicator is built below, so adapter.count already holds the
        // real number of pages.
        addProductPhotos()
        setupProductDetailsText()
        requireView().findViewById<TextView>(R.id.categoryNameTv).text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()
        val dr: Drawable = ContextCompat.getDrawable(context!!, R.drawable.page_indicator_thumb)!!
        // Mutating first means the tint changes only this copy, not every other user of the same
        // drawable resource.
        dr.mutate()
        DrawableCompat.setTint(DrawableCompat.wrap(dr), ContextCompat.getColor(context!!, R.color.battleship_grey_text))

        val indicator: MagicIndicator = requireView().findViewById(R.id.indicator)
        val pagerNavigator = DrawablePagerNavigator(indicator.context!!, dr)
        pagerNavigator.setItemsCount(adapter.count)
        val stackView: CardStackView = requireView().findViewById(R.id.stackView)
        pagerNavigator.setPosition(stackView.topIndex)
        indicator.setNavigator(pagerNavigator)
        // The listener runs after the next layout pass, when the indicator has its size, and
        // removes itself on its first call.
        indicator.viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
    }

    private fun initOptionsPickerCard() {
        val optionsCard: CardView = requireView().findViewById(R.id.chooseOptionsCardView)
        // Shown only when the product has some dimension to choose and is in stock.
        optionsCard.visibleIf(productModel.hasAnyDimension && !isOutOfStock(productModel))
        optionsCard.setOnClickListener {
            itemPickerView.showPicker(childFragmentManager)
        }
    }

    private fun initAdditionalProductCount() {
        val additionalProducts = productModel.additionalProducts
        val productsForSet = productModel.productsForSet
        if (!isEmptyOrNullCollection(additionalProducts) || !isEmptyOrNullCollection(productsForSet)) {
            // A non-empty set list wins over additional products, so 4 set items and 2 additional
            // ones give 4. When both lists are empty, the text is left as it is.
            val productsCount: Int = if (isEmptyOrNullCollection(productsForSet)) additionalProducts!!.size else productsForSet!!.size
            requireView().findViewById<TextView>(R.id.recomendedProductsCountTv).text =
                getString(R.string.PROPOSAL_COUNT, productsCount, resources.getQuantityText(R.plurals.ITEM_ARROW, productsCount))
        }
    }

    private fun setupProductDetailsText() {
        val descriptionList = productModel.descriptions
        if (descriptionList != null && descriptionList.isNotEmpty()) {
            val detailsTextView: ReverseExpandableTextView = requireView().findViewById(R.id.descriptionExpandableTv)
            detailsTextView.setText(listFormattedDescription(productModel))
        } else {
            gone(requireView().findViewById(R.id.descriptionExpandableTv))
            gone(requireView().findViewById(R.id.descriptionLabel))
        }
    }

    private fun addProductPhotos() {
        val photos = productModel.files
        adapter.addAll(photos)

        val cardStackView: CardStackView = requireView().findViewById(R.id.stackView)
        // With a single photo there is nothing to swipe to, so swiping is disabled and the
        // indicator is hidden. With no photos, only the placeholder is shown.
        cardStackView.setSwipeEnabled(photos.size > 1)

        val indicator: MagicIndicator = requireView().findViewById(R.id.indicator)
        indicator.visibleIf(photos.size > 1)

        val imagePlaceholder: ImageView = requireView().findViewById(R.id.productPhotoPlaceholder)
        imagePlaceholder.visibleIf(photos.isEmpty())
    }

    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            requireView().findViewById<MagicIndicator>(R.id.indicator).viewTreeObserver.removeOnGlobalLayoutListener(this)

            // The cast holds because onProductReceived installs a DrawablePagerNavigator before
            // adding this listener.
            val navigator: DrawablePagerNavigator = requireView().findViewById<MagicIndicator>(R.id.indicator).navigator as DrawablePagerNavigator
            navigator.syncUi()
        }

    }

    companion object {

        val TAG: String = VioletProductDetailsFragment::class.java.simpleName

        /**
         * The product id travels in the arguments bundle, so it survives the fragment being
         * recreated.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment = VioletProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }

    }

}
