package com.ralvevex.app13478.model.shop.productdetails.product

import com.ralvevex.app13478.model.history.WishModel

/**
 * The picture of a wished product is its first file's image, as for the product itself.
 */
fun WishModel.productPicture(): String? = files.firstOrNull()?.imageName
