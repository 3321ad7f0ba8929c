/*
 * Stateless class with no fields; instances carry nothing but their type.
 */
package com.ralvevex.app13478.model.eventbus.chat

class ShowMenuEvent
