package com.ralvevex.app13478.model.shop

import com.ralvevex.app13478.model.shop.productdetails.option.Option

/**
 * One option group of the dimension picker: the option name as title and its distinct values.
 */
data class DimensionsModel(val id: Int, val title: String, val options: List<Option>)
