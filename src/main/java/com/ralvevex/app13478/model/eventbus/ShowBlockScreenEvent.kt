/*
 * Stateless class with no fields; instances differ only by reference identity.
 */
package com.ralvevex.app13478.model.eventbus

class ShowBlockScreenEvent
