// Stands in for Realm's Java API (io.realm.RealmResults), in memory: the objects a query found, in
// the order they were stored.
package io.realm

class RealmResults<E : RealmObject> internal constructor(found: List<E>) : java.util.AbstractList<E>() {

    /**
     * This is a fixed copy, unlike Realm's live results, which follow later writes.
     */
    private val items = ArrayList(found)

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]

    /**
     * Deletes every object of these results from the store; needs an open write transaction.
     * Returns false when there was nothing to delete.
     */
    fun deleteAllFromRealm(): Boolean {
        if (items.isEmpty()) return false
        items.forEach { it.deleteFromRealm() }
        items.clear()
        modCount++
        return true
    }
}
