/*
 * Field-less marker event class; instances carry nothing beyond their type.
 */
package com.ralvevex.app13478.model.eventbus.shop

class WishDeletedEvent
