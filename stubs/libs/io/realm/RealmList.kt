// Stands in for Realm's Java API (io.realm.RealmList), in memory: a plain list while unmanaged; once
// its owner is stored it is managed, and objects added to it are copied into the store (in a write
// transaction), as Realm does.
package io.realm

class RealmList<E> : java.util.AbstractList<E>() {

    internal val items = ArrayList<E>()

    @Transient
    internal var realmStore: RealmStore? = null

    fun isManaged(): Boolean = realmStore != null

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]

    override fun set(index: Int, element: E): E = items.set(index, manage(element))

    override fun add(index: Int, element: E) {
        items.add(index, manage(element))
        modCount++
    }

    override fun removeAt(index: Int): E {
        realmStore?.checkInWrite()
        modCount++
        return items.removeAt(index)
    }

    internal fun removeIdentical(element: Any) {
        if (items.removeAll { it === element }) modCount++
    }

    private fun manage(element: E): E {
        val store = realmStore ?: return element
        store.checkInWrite()
        // This is always a plain copy, so a stored primary key value throws, where Realm's own
        // list updates that object.
        return if (element is RealmObject) store.copy(element, false) else element
    }
}
