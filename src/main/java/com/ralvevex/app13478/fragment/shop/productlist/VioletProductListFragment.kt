/*
 * Violet-styled grid product list that adds item spacing, a no-results message naming the
 * category, and an items-found label. It enters the loading state as soon as its view exists. Each
 * UI state sync also updates the label.
 */
package com.ralvevex.app13478.fragment.shop.productlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel) = VioletProductListFragment().apply {
            arguments = getCategoryArgumentsBundle(category)
        }
    }

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three padding dimensions are converted to whole pixels. The final 2 equals the base
        // grid's two columns.
        recyclerView.addItemDecoration(VioletProductListSpacesItemDecoration(
                resources.getDimension(R.dimen.violet_product_padding).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                2
        ))
        val categoryName = shopCategory.name
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, categoryName)
        // Runs after the decoration and message setup, so the list starts out in the loading
        // state.
        showLoading()
    }

    override fun syncUiWithCurrentState(uiState: UiState) {
        super.syncUiWithCurrentState(uiState)
        // The label may be missing from the layout, so the lookup is null-safe. It shows only for
        // SHOW_FILTERED_LIST. itemCount serves as both the plural quantity and the format
        // argument, so a count of 1 selects the singular form.
        requireView().findViewById<TextView>(R.id.itemsFoundLabel)?.apply {
            visibleIf(uiState == UiState.SHOW_FILTERED_LIST)
            text = resources.getQuantityString(R.plurals.ITEM_FOUND, itemCount, itemCount)
        }
    }

    override val layoutResId: Int
        get() = R.layout.fragment_product_list_violet

}
