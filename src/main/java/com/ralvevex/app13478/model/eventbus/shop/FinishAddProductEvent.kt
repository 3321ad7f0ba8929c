/*
 * Empty marker event class; as a plain class, instances compare by identity.
 */
package com.ralvevex.app13478.model.eventbus.shop

class FinishAddProductEvent
