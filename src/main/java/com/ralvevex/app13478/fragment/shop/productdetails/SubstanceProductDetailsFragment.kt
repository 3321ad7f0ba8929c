/*
 * Shows product details in the substance layout by filling the hooks of
 * BaseProductDetailsFragment. onViewCreated styles the toolbar, cart button and description
 * container with the brand gradient, then wires the click listeners. Once the base reports a
 * loaded product, onProductReceived sets up the photo area and hides the sections that do not
 * apply. productModel, menuController and itemPickerView all come from the base class.
 */
package com.ralvevex.app13478.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13478.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import kotlinx.android.synthetic.main.fragment_product_details_substance.view.*

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    // The picker is not shown inline; it opens on demand from the options label or the filter
    // icon.
    override val isPickerVisible: Boolean = false
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    // This layout has no paged item view, so the current position is ignored.
    override fun setCurrentItem(position: Int) {}

    override fun getLayoutId() = R.layout.fragment_product_details_substance

    override fun getMenuLayoutId() = R.menu.menu_substance_cart

    // Titles from the base are dropped; onViewCreated also clears the toolbar title.
    override fun setTitle(title: String) {}

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Runs after super so the base has already inflated the view and set up menuController.
        with(requireView()) {
            initSubstanceToolbar(menuController, substanceToolbar, toolbar)
            itemPickerView.setTitleVisibility(false)
            addToCartBtn.background = substanceButtonBg(resources, menuController.brandGradient)
            // Only the first brand gradient color is used for the container's stroke.
            productDetailsContainer.colorizeBackgroundStroke(menuController.brandGradient.colors()[0])
            substanceToolbar.setTitleDisable()
            toolbar.title = null
        }

        initClickListener()
    }

    private fun initClickListener() {
        with(requireView()) {
            productPhotoCv.setOnClickListener { onPhotoClicked() }
            optionsLabel.setOnClickListener { onPickerClicked() }
            filterImageIv.setOnClickListener { onPickerClicked() }
            // The description container is made visible only when descriptions is non-empty (see
            // onProductReceived); descriptions is then asserted non-null here.
            productDetailsContainer.setOnClickListener {
                menuController.navigationController.goAboutProduct(productModel.descriptions!!)
            }
        }
    }

    private fun onPhotoClicked() {
        // With no files the tap does nothing; otherwise the gallery opens at the first file,
        // starting from the photo view.
        productModel.files.takeIf { it.isNotEmpty() }?.let { files ->
            menuController.navigationController.goFullScreenGallery(requireView().productPhotoIv, files, 0)
        }
    }

    private fun onPickerClicked() {
        itemPickerView.showPicker(childFragmentManager)
    }

    // super runs first so productModel is loaded before the photos and visibility are set up.
    override fun onProductReceived() {
        super.onProductReceived()
        initProductPhotos()

        // The dimension row is hidden when there is nothing to pick or the product is out of
        // stock.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock())
            requireView().dimensionPickedContainer.gone()

        requireView().productDetailsContainer.visibleIf(productModel.descriptions?.isNotEmpty() == true && !isOutOfStock)
    }

    private fun initProductPhotos() {
        val serverAttachments = ToServerAttachmentConverter().convert(productModel.files)
        // A collage is shown only for more than one attachment
        val serverAttachmentList = serverAttachments.takeIf { it.size > 1 }
        // For example, three files give a collage of three; one file or none uses the single photo
        // view.
        if (serverAttachmentList != null) {
            requireView().substanceCollageView.run {
                setMenuController(menuController)
                setAttachments(serverAttachmentList)
            }
        } else {
            requireView().substanceCollageView.gone()
            requireView().productPhotoCv.visible()

            // With exactly one attachment, its file name is loaded into the photo view, with the
            // placeholder shown meanwhile.
            if (serverAttachments.isNotEmpty()) {
                menuController.imageDownloader
                    .downloadArtyGeekImage(requireView().productPhotoIv, serverAttachments.first().fileName, R.drawable.ic_substance_placeholder)
            } else {
                // With no attachments, the placeholder itself is shown, fitted to the center.
                with (requireView().productPhotoIv) {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_substance_placeholder))
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(productId: Int) = SubstanceProductDetailsFragment().apply {
            arguments = getArgumentsBundle(productId)
        }
    }
}
