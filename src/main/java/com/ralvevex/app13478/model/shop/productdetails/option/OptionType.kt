/*
 * Option kinds; CUSTOM is the default of Option.type when none is given.
 */
package com.ralvevex.app13478.model.shop.productdetails.option

/**
 * The kind of a product option; COLOR values are colour strings such as "#ff0000", the others are
 * shown as text.
 */
enum class OptionType {
    SIZE,
    WEIGHT,
    VOLUME,
    DIAGONAL,
    LENGTH,
    HEIGHT,
    WIDTH,
    CUSTOM,
    COLOR
}
