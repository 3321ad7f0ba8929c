package com.ralvevex.app13478.model.history

import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.shop.productdetails.price.Price

/**
 * A product on the client's wish list; wishId is the paging cursor of the list.
 */
data class WishModel(val wishId: Int,
                     val productId: Int,
                     val name: String?,
                     val prices: List<Price> = emptyList(),
                     val files: List<GeekFile> = emptyList())
