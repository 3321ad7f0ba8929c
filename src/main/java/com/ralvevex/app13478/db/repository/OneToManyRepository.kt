/*
 * Declares a store that files many values under one key. Because it is Closeable, it must be
 * closed after use.
 */
package com.ralvevex.app13478.db.repository

import java.io.Closeable

/**
 * Keeps several values under one key, e.g. the unsent messages of a conversation.
 */
interface OneToManyRepository<K, V> : Closeable {

    fun add(key: K, value: V)

    fun toValuesList(key: K): List<V>

    fun remove(value: V)

    fun update(value: V)
}
