/*
 * Stateless class without fields, methods or constructor parameters; compares by reference.
 */
package com.ralvevex.app13478.model.eventbus.chat

class UpdateMenuAdapterEvent
