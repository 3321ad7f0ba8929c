package com.ralvevex.app13478.model.shop.productdetails.additionalproduct

/**
 * The picture of the proposed product is its first file's image.
 */
fun productPicture(additionalProduct: AdditionalProduct): String? =
        additionalProduct.files.firstOrNull()?.imageName
