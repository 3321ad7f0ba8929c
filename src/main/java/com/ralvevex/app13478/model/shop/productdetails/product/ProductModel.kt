/*
 * Serves as both a catalogue product and a cart line. Server fields come from the constructor,
 * while quantityInCart, pickedDimension and pickedComponents are filled on the device. totalPrice
 * turns these into a line total. clone gives a copy whose picked list can change without touching
 * the original. equals and hashCode decide when two lines count as the same, ignoring quantity,
 * prices and the wish flag.
 */
package com.ralvevex.app13478.model.shop.productdetails.product

import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13478.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A shop product as the server sends it, plus the cart state kept on the device: quantityInCart,
 * pickedDimension and pickedComponents. quantityValue is the stock of a product without
 * dimensions.
 *
 * Two products are the same cart line when they have the same id, the same picked dimension and the
 * same picked components with the same counts.
 */
@Parcelize
class ProductModel(
        override val id: Int = 0,
        override val name: String = "",
        val categoryName: String? = null,
        override var prices: List<Price> = emptyList(),
        override var discount: Double = 0.0,
        override val hasAnyDimension: Boolean = false,
        override var dimensions: ArrayList<Dimension>? = null,
        val quantityValue: Int = 0,
        val descriptions: MutableList<Description>? = null,
        val files: List<GeekFile> = emptyList(),
        val components: List<Component> = emptyList(),
        val numberOfFreeComponents: Int = 0,
        val additionalProducts: List<AdditionalProduct> = emptyList(),
        val productsForSet: List<AdditionalProduct> = emptyList(),
        var isWished: Boolean = false,
        var quantityInCart: Int = 0,
        override var pickedDimension: Dimension? = null,
        var pickedComponents: MutableList<Component> = ArrayList(),
        val isDeleted: Boolean = false
) : BaseProductModel(), Cloneable {

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * What this cart line costs in the given currency: the picked dimension's (or else the
     * product's) price after its discount, plus the paid picks of each component, times the
     * quantity in the cart. Free component picks cost nothing.
     */
    fun totalPrice(currencyId: Int): Double {
        // The dimension's own discount replaces the product's rather than adding to it; e.g. a
        // dimension at 50.0 with 10% off gives 45.0 whatever the product discount is.
        val basePrice = pickedDimension?.discountedPrice(currencyId) ?: discountedPrice(currencyId)
        // Counts picks per unit: e.g. two paid picks at 3.0 add 6.0, so with quantityInCart 3 the
        // line totals (45.0 + 6.0) × 3 = 153.0.
        val componentsPrice = pickedComponents.sumOf { it.selectedNotFreeCount * it.price(currencyId) }
        return (basePrice + componentsPrice) * quantityInCart
    }

    /**
     * A shallow copy that gets its own list of picked components.
     */
    public override fun clone(): Any =
            (super.clone() as ProductModel).also { it.pickedComponents = ArrayList(pickedComponents) }

    /**
     * Components match by id in any order, and the picked dimension by id only; two lines without
     * a dimension compare null to null and match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProductModel) return false
        return id == other.id
                && pickedDimension?.id == other.pickedDimension?.id
                && pickedComponents.size == other.pickedComponents.size
                && pickedComponents.all { component ->
                    other.pickedComponents.any {
                        // Both counts must agree, so the same component with 1 free pick and with
                        // 1 paid pick makes two different lines.
                        it.id == component.id
                                && it.selectedFreeCount == component.selectedFreeCount
                                && it.selectedNotFreeCount == component.selectedNotFreeCount
                    }
                }
    }

    /**
     * Uses only fields that equals also compares, so equal lines hash alike; lines that differ
     * only in components share a hash.
     */
    override fun hashCode(): Int = 31 * id + (pickedDimension?.id ?: 0)

    override fun toString(): String =
            "ProductModel(id=$id, name=$name, quantityInCart=$quantityInCart, pickedDimension=$pickedDimension, pickedComponents=$pickedComponents)"
}
