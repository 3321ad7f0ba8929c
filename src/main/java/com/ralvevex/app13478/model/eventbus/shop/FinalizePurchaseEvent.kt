/*
 * Field-less marker event; only its type carries meaning to a receiver.
 */
package com.ralvevex.app13478.model.eventbus.shop

class FinalizePurchaseEvent
