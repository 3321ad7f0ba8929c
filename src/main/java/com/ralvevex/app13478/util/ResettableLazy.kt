/*
 * Lazy property delegates that can be emptied together. Each ResettableLazy registers with its
 * manager when it is created. reset() on the manager gives every delegate a new lazy built from
 * the same init, so the next getValue runs init again.
 */
package com.ralvevex.app13478.util

import java.util.LinkedList
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Keeps the lazy values made with [resettableLazy]; reset() makes each of them compute anew on its
 * next read.
 */
class ResettableLazyManager {
    /**
     * Delegates are only ever added, so the manager keeps every one of them for as long as it
     * lives.
     */
    private val managedDelegates = LinkedList<ResettableLazy<*>>()

    internal fun register(managed: ResettableLazy<*>) {
        // Locking the list keeps a registration on another thread from changing it while reset
        // iterates.
        synchronized(managedDelegates) { managedDelegates.add(managed) }
    }

    fun reset() {
        synchronized(managedDelegates) { managedDelegates.forEach { it.reset() } }
    }
}

class ResettableLazy<T>(manager: ResettableLazyManager, private val init: () -> T) : ReadOnlyProperty<Any?, T> {
    /**
     * Volatile, so a read on another thread sees the new lazy once reset has replaced it.
     */
    @Volatile
    private var lazyHolder = lazy(init)

    init {
        manager.register(this)
    }

    fun reset() {
        lazyHolder = lazy(init)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = lazyHolder.value
}

fun <T> resettableLazy(manager: ResettableLazyManager, init: () -> T) = ResettableLazy(manager, init)
