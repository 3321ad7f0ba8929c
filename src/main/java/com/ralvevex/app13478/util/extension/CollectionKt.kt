/*
 * Null-or-empty checks for collections, with @JvmName twins for Java callers, and a copy of a map
 * reordered by value.
 */
package com.ralvevex.app13478.util.extension

/**
 * The collection itself, or null when it is null or empty.
 */
fun <C : Collection<*>> C?.takeIfNotNullNorEmpty(): C? = if (isNullOrEmpty()) null else this

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = isNullOrEmpty()

@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?): Boolean = collection.isEmptyOrNullCollection()

fun notNullNorEmpty(collection: Collection<*>?): Boolean = !collection.isEmptyOrNullCollection()

/**
 * A copy ordered by value, largest first; entries with equal values keep their current order.
 */
fun <K, V : Comparable<V>> HashMap<K, V>.sortHashMapByValue(): HashMap<K, V> {
    val sorted = LinkedHashMap<K, V>()
    // LinkedHashMap keeps insertion order, so {a=1, b=3, c=2} iterates as b, c, a; copying the
    // result into a plain HashMap loses that order.
    entries.sortedByDescending { it.value }.forEach { sorted[it.key] = it.value }
    return sorted
}
