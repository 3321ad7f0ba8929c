// Stands in for the storage behind Realm's Java API (io.realm), in memory: the stored objects per
// model class, copying into the store, deletion, and the write transaction with its undo snapshot.
package io.realm

import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.IdentityHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

internal class RealmStore {

    private val writeLock = ReentrantLock()
    private val tables = LinkedHashMap<Class<*>, MutableList<RealmObject>>()
    private var undo: Snapshot? = null

    private class Snapshot(
            val tables: Map<Class<*>, List<RealmObject>>,
            val fieldValues: IdentityHashMap<RealmObject, List<Any?>>,
            val listItems: IdentityHashMap<RealmList<*>, List<Any?>>)

    fun begin() {
        check(!writeLock.isHeldByCurrentThread) { "The Realm is already in a write transaction." }
        writeLock.lock()
        synchronized(tables) { undo = snapshot() }
    }

    fun commit() {
        undo = null
        writeLock.unlock()
    }

    fun cancel() {
        synchronized(tables) { undo?.let { restore(it) } }
        undo = null
        writeLock.unlock()
    }

    fun checkInWrite() {
        check(writeLock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction." }
    }

    fun <E : RealmObject> find(clazz: Class<E>, predicate: (E) -> Boolean): List<E> = synchronized(tables) {
        // Results come in stored order here; Realm promises no order without a sort.
        tables[clazz].orEmpty().map { clazz.cast(it) }.filter(predicate)
    }

    fun <E : RealmObject> copy(realmObject: E, update: Boolean): E {
        checkInWrite()
        return synchronized(tables) { copyInto(realmObject, update, IdentityHashMap()) }
    }

    fun delete(realmObject: RealmObject) {
        checkInWrite()
        synchronized(tables) {
            val removed = tables[realmObject.javaClass]?.removeAll { it === realmObject } ?: false
            check(removed) { "Object is no longer valid to operate on. Was it deleted?" }
            allLists().forEach { it.removeIdentical(realmObject) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E : RealmObject> copyInto(source: E, update: Boolean, copies: IdentityHashMap<RealmObject, RealmObject>): E {
        if (source.realmStore === this) return source
        require(source.realmStore == null) { "Objects which belong to another Realm cannot be copied." }
        copies[source]?.let { return it as E }

        val clazz = source.javaClass
        val table = tables.getOrPut(clazz) { ArrayList() }
        val key = primaryKeyOf(clazz)
        val existing = key?.let { field -> table.firstOrNull { field.get(it) == field.get(source) } }
        if (existing != null && !update) {
            throw IllegalArgumentException("Primary key value already exists: ${key.get(source)} (${clazz.simpleName})")
        }
        // The stored copy is a plain model instance, so its fields can be written outside any
        // transaction without a check, where Realm throws IllegalStateException.
        val target = existing ?: clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance().also {
            it.realmStore = this
            table.add(it)
        }
        copies[source] = target
        fieldsOf(clazz).forEach { field -> field.set(target, copyValue(field.get(source), update, copies)) }
        return target as E
    }

    private fun copyValue(value: Any?, update: Boolean, copies: IdentityHashMap<RealmObject, RealmObject>): Any? = when (value) {
        is RealmObject -> copyInto(value, update, copies)
        is RealmList<*> -> RealmList<Any?>().also { list ->
            value.forEach { list.items.add(copyValue(it, update, copies)) }
            list.realmStore = this
        }
        else -> value
    }

    private fun allLists(): List<RealmList<*>> = tables.values.flatten().flatMap { realmObject ->
        fieldsOf(realmObject.javaClass).mapNotNull { it.get(realmObject) as? RealmList<*> }
    }

    private fun snapshot(): Snapshot {
        val fieldValues = IdentityHashMap<RealmObject, List<Any?>>()
        tables.values.flatten().forEach { realmObject ->
            fieldValues[realmObject] = fieldsOf(realmObject.javaClass).map { it.get(realmObject) }
        }
        val listItems = IdentityHashMap<RealmList<*>, List<Any?>>()
        allLists().forEach { listItems[it] = ArrayList(it.items) }
        return Snapshot(tables.mapValues { ArrayList(it.value) }, fieldValues, listItems)
    }

    @Suppress("UNCHECKED_CAST")
    private fun restore(snapshot: Snapshot) {
        tables.clear()
        snapshot.tables.forEach { (clazz, objects) -> tables[clazz] = ArrayList(objects) }
        snapshot.fieldValues.forEach { (realmObject, values) ->
            fieldsOf(realmObject.javaClass).forEachIndexed { index, field -> field.set(realmObject, values[index]) }
        }
        snapshot.listItems.forEach { (list, items) ->
            (list.items as MutableList<Any?>).apply {
                clear()
                addAll(items)
            }
        }
    }

    companion object {
        private val fieldCache = ConcurrentHashMap<Class<*>, List<Field>>()

        /**
         * The stored fields of a model class and its model superclasses: all but static and
         * transient ones.
         */
        fun fieldsOf(clazz: Class<*>): List<Field> = fieldCache.getOrPut(clazz) {
            generateSequence(clazz) { it.superclass }
                    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
                    .onEach { it.isAccessible = true }
                    .toList()
        }

        fun primaryKeyOf(clazz: Class<*>): Field? = fieldsOf(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
    }
}
