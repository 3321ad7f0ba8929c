/*
 * A mutable holder whose list starts empty, so a new cart has no lines.
 */
package com.ralvevex.app13478.model.shop.productdetails

import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

/**
 * The cart as stored between launches.
 */
class ProductCartStorageModel {
    var productModels: ArrayList<ProductModel> = ArrayList()
}
