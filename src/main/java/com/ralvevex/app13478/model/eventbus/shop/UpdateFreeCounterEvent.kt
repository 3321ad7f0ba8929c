/*
 * Marker event without fields; only its type is carried to receivers.
 */
package com.ralvevex.app13478.model.eventbus.shop

class UpdateFreeCounterEvent
