// Stands in for Realm's Java API (io.realm.RealmObject), in memory: the base of the stored model
// classes. An object is managed once the store holds it; copies made by copyToRealm are managed.
package io.realm

abstract class RealmObject {

    @Transient
    internal var realmStore: RealmStore? = null

    fun isManaged(): Boolean = realmStore != null

    /**
     * Removes this object from the store and from every stored RealmList that holds it; needs an
     * open write transaction.
     */
    fun deleteFromRealm() {
        val store = realmStore ?: throw IllegalStateException("Object not managed by Realm, so it cannot be removed.")
        // The deleted object keeps its store and field values, where Realm invalidates it.
        store.delete(this)
    }
}
