/*
 * Stateless class; its type alone sets it apart from the other event classes.
 */
package com.ralvevex.app13478.model.eventbus

class UnauthorizedReceivedEvent
