/*
 * Empty marker event; plain class, so two instances are never equal.
 */
package com.ralvevex.app13478.model.eventbus.shop

class PurchaseDeletedEvent
