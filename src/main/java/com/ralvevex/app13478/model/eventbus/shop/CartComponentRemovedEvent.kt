/*
 * Holds a product and one of its components as an event payload, with a builder whose setters
 * chain by returning the same builder.
 */
package com.ralvevex.app13478.model.eventbus.shop

import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(val product: ProductModel?, val component: Component?) {

    class Builder {

        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component): Builder {
            this.component = component
            return this
        }

        /**
         * Either value left unset stays null in the event, since neither setter must be called
         * before building.
         */
        fun build() =
                CartComponentRemovedEvent(product, component)
    }
}
