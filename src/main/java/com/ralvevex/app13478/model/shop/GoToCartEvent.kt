package com.ralvevex.app13478.model.shop

/**
 * Has no fields; asks the screen that shows a product to add it to the cart and open the cart.
 */
class GoToCartEvent
