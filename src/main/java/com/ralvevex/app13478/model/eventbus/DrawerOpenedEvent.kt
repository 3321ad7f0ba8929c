/*
 * Field-less class whose instances carry no data beyond their type.
 */
package com.ralvevex.app13478.model.eventbus

class DrawerOpenedEvent
