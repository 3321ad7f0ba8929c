// Stands in for Realm's Java API (io.realm.Realm), in memory: the default Realm is a store of real
// model objects kept for the life of the process (one store per app data directory given to init),
// so a later getDefaultInstance() sees what an earlier one stored. Writes go in transactions, one
// writer at a time; a cancelled transaction puts the store back as it was when it began.
package io.realm

import android.content.Context
import java.io.Closeable
import java.io.File

class Realm private constructor(private val store: RealmStore) : Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    private var closed = false
    private var inTransaction = false

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        checkOpen()
        return RealmQuery(store, clazz)
    }

    fun beginTransaction() {
        checkOpen()
        store.begin()
        inTransaction = true
    }

    fun commitTransaction() {
        checkInTransaction()
        inTransaction = false
        store.commit()
    }

    /**
     * Runs the body in a transaction: commits it when the body returns, cancels it when the body
     * throws.
     */
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try {
            transaction.execute(this)
            commitTransaction()
        } catch (e: Throwable) {
            if (inTransaction) cancelTransaction()
            throw e
        }
    }

    /**
     * Stores a copy of the object (and of the unmanaged objects it refers to) and returns the
     * stored copy. A primary key value already stored is an error.
     */
    fun <E : RealmObject> copyToRealm(realmObject: E): E {
        // A primary key value already stored makes the store throw IllegalArgumentException here,
        // where Realm throws its RealmPrimaryKeyConstraintException.
        checkInTransaction()
        return store.copy(realmObject, false)
    }

    /**
     * Like copyToRealm, but an object whose primary key value is already stored updates that
     * object instead.
     */
    fun <E : RealmObject> copyToRealmOrUpdate(realmObject: E): E {
        checkInTransaction()
        require(RealmStore.primaryKeyOf(realmObject.javaClass) != null) {
            "A RealmObject with no @PrimaryKey cannot be updated: ${realmObject.javaClass}"
        }
        return store.copy(realmObject, true)
    }

    fun insert(realmObject: RealmObject) {
        checkInTransaction()
        store.copy(realmObject, false)
    }

    /**
     * Closing inside a transaction cancels it.
     */
    override fun close() {
        if (closed) return
        if (inTransaction) cancelTransaction()
        closed = true
    }

    private fun cancelTransaction() {
        inTransaction = false
        store.cancel()
    }

    /**
     * Only closing is checked here. Realm also throws IllegalStateException when an instance is
     * used on a thread other than the one that opened it, which this stub never does.
     */
    private fun checkOpen() {
        check(!closed) { "This Realm instance has already been closed, making it unusable." }
    }

    private fun checkInTransaction() {
        checkOpen()
        check(inTransaction) { "Changing Realm data can only be done from inside a transaction." }
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()
        private var defaultPath: String? = null

        /**
         * Binds the default Realm to the app's data directory; call once at app start.
         */
        @JvmStatic
        fun init(context: Context) {
            synchronized(stores) {
                defaultPath = File(context.filesDir, "default.realm").absolutePath
            }
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = synchronized(stores) {
            val path = defaultPath ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method.")
            Realm(stores.getOrPut(path) { RealmStore() })
        }
    }
}
