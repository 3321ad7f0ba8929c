/*
 * Stateless class with no constructor parameters, fields or methods of its own.
 */
package com.ralvevex.app13478.model.eventbus

class TryAgainEvent
