/*
 * Lays out a product's dimension options in a grid RecyclerView whose span sizes follow measured
 * text width, and copies the adapter's selection back into the product model. The adapter is built
 * at construction, but the layout manager and adapter are attached only on pre-draw, once the
 * RecyclerView has a width. A dummy text view made by the adapter is measured to size text
 * options, and spanWidth and maxSpanCount read the attached grid layout manager.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.base

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.shop.productdetails.optionslist.ProductOptionsAdapter
import com.ralvevex.app13478.model.shop.productdetails.OptionsTable
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.util.extension.android.doOnPreDraw
import kotlin.math.floor

class OptionsController(
    private val productModel: BaseProductModel,
    private val productOptionsRv: RecyclerView,
    menuController: MenuController
) {

    /**
     * Each onChanged notification from the adapter copies its current selected dimension into
     * productModel.pickedDimension, keeping the model in step with the list.
     */
    private val pickedDimensionObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            productModel.pickedDimension = productOptionsAdapter.selectedDimension
        }
    }

    private val productOptionsAdapter: ProductOptionsAdapter

    private val maxSpanCount
        get() = (productOptionsRv.layoutManager as GridLayoutManager)
                .spanCount

    private val spanWidth
        get() = productOptionsRv.width * 1f / maxSpanCount

    private val dummyTextItem: TextView

    val selectedDimension: Dimension?
        get() = productOptionsAdapter.selectedDimension

    val hasUnselectedOption: Boolean
        get() = productOptionsAdapter.hasUnselectedOption

    init {
        // A product without dimensions gets an empty table.
        val optionsTable = OptionsTable(productModel.dimensions.orEmpty())
        productOptionsAdapter = ProductOptionsAdapter(optionsTable, menuController)
            .apply { registerAdapterDataObserver(pickedDimensionObserver) }
        dummyTextItem = productOptionsAdapter.createTextOptionView(productOptionsRv.parent as ViewGroup)

        // Width is only known once the view is laid out, so the grid, which divides that width, is
        // built here rather than in the constructor.
        productOptionsRv.doOnPreDraw { recyclerView ->
            recyclerView.layoutManager = createOptionsLayoutManager(productOptionsRv)
            recyclerView.adapter = productOptionsAdapter
        }
    }

    private fun createOptionsLayoutManager(view: ViewGroup): GridLayoutManager {
        // Integer division by the dummy item's measured width plus its margins; for example, a
        // width of 1000 and an item of 200 give 5 spans.
        val spanCount = view.width / itemWidth
        productOptionsAdapter.setMaxSpanCount(spanCount)

        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                val itemViewType = productOptionsAdapter.getItemViewType(position)
                return when (itemViewType) {
                    // Type 0 fills a whole row, type 1 is sized from its text, and type 2 takes
                    // one span.
                    0 -> maxSpanCount
                    1 -> calculateSpanSizeForText(position)
                    2 -> 1
                    else -> throw IllegalStateException("Unexpected item type=$itemViewType")
                }
            }
        }

        return GridLayoutManager(view.context, spanCount).also { it.spanSizeLookup = spanSizeLookup }
    }

    // Measures the option text in the dummy view to find how many spans it needs
    private fun calculateSpanSizeForText(position: Int): Int {
        val option = productOptionsAdapter.getItem(position)
        dummyTextItem.text = option?.value
        // The text is set first so that itemWidth measures this option. For example, text
        // measuring 450 px with a spanWidth of 200 gives floor(2.25) = 2, plus DEFAULT_STEP gives
        // 3, capped at the span count.
        return (floor(itemWidth.toDouble() / spanWidth).toInt() + DEFAULT_STEP)
            .coerceAtMost(maxSpanCount)
    }

    private val itemWidth: Int
        get() {
            // Passing 0 for both specs measures without constraint, so the width is the text's
            // natural size.
            dummyTextItem.measure(0, 0)
            return (dummyTextItem.layoutParams as ViewGroup.MarginLayoutParams)
                .run { leftMargin + rightMargin }
                .let { dummyTextItem.measuredWidth + it }
        }

    companion object {
        private const val DEFAULT_STEP = 1
    }
}
