/*
 * Base adapter that keeps the full product list and a name-filtered list built from it. Subclasses
 * only create and bind holders, and they read entries through getItem, which indexes the filtered
 * list. setData, appendData and updateProduct each reapply the last stored query, so the shown
 * list follows the current filter.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList = ArrayList<ProductModel>()
    /**
     * Starts as the same object as productsList, so before the first filterList it reflects the
     * full list. Every later call to filterList replaces it with a new filtered list.
     */
    private var filteredProducts: List<ProductModel> = productsList
    var filterQueue: String = ""
        private set

    val isEmpty: Boolean
        get() = filteredProducts.isNullOrEmpty()

    /**
     * Read from the unfiltered list, not the shown one. It throws when productsList is empty,
     * because lastIndex is then -1.
     */
    val lastItemId: Int
        get() = productsList[productsList.lastIndex].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun updateProduct(productModel: ProductModel) {
        // An id that is not in the list gives -1, and the call then changes nothing.
        val index = productsList.indexOfFirst { it.id == productModel.id }
        if (index != -1) {
            productsList[index] = productModel
            // The shown (filtered) list is a copy, so it is rebuilt to show the new model.
            filterList(filterQueue)
        }
    }

    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // Names and query are compared lowercased; an empty query matches all.
        filteredProducts = productsList.filter { it.name.toLowerCase().trim().contains(queue.toLowerCase()) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel {
        return filteredProducts[position]
    }

    override fun getItemCount() = filteredProducts.size
}
