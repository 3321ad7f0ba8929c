/*
 * Component helpers for pictures, pick counts and the free flag, with JvmName wrappers that Java
 * can call as plain static functions.
 */
package com.ralvevex.app13478.model.shop.productdetails.component

/**
 * The picture of the component is its first file's image.
 */
fun Component.productPicture(): String? = files.firstOrNull()?.imageName

@JvmName("productPictureOf")
fun productPicture(component: Component): String? = component.productPicture()

/**
 * Free and paid picks together.
 */
fun Component.totalQuantity(): Int = selectedFreeCount + selectedNotFreeCount

@JvmName("totalQuantityOf")
fun totalQuantity(component: Component): Int = component.totalQuantity()

/**
 * Resets only the free picks; paid picks and isFree keep their values.
 */
fun clearNumberOfFree(component: Component) {
    component.selectedFreeCount = 0
}

fun clearNumberOfNonFree(component: Component) {
    component.selectedNotFreeCount = 0
}

/**
 * Marks whether the next pick of this component is free. A component that costs nothing in the
 * given currency never takes a free pick.
 */
fun Component.setIsFree(isFree: Boolean, currencyId: Int) {
    // E.g. a component priced 0.0 ends with isFree false even while the product still has free
    // picks.
    this.isFree = isFree && price(currencyId) > 0.0
}
