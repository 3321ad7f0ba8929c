/*
 * Adapts a proposed product to BaseProductModel. Its productId and productName back the abstract
 * id and name, so the shared price, discount and dimension logic works on it like any product.
 */
package com.ralvevex.app13478.model.shop.productdetails.additionalproduct

import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed on another product's page (an extra or a product of the same set).
 */
@Parcelize
class AdditionalProduct(
        val productId: Int = 0,
        val productName: String = "",
        val files: List<GeekFile> = emptyList(),
        override val prices: List<Price> = emptyList(),
        override val discount: Double = 0.0,
        override val hasAnyDimension: Boolean = false,
        override val dimensions: ArrayList<Dimension>? = null,
        override var pickedDimension: Dimension? = null
) : BaseProductModel() {

    /**
     * Exposes productId under the shared name, because the class has no separate id field.
     */
    override val id: Int
        get() = productId

    override val name: String
        get() = productName
}
