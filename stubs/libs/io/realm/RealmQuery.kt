// Stands in for Realm's Java API (io.realm.RealmQuery), in memory: equality conditions on fields,
// read by reflection, over the stored objects of one class.
package io.realm

import java.lang.reflect.Field

class RealmQuery<E : RealmObject> internal constructor(
        private val store: RealmStore,
        private val clazz: Class<E>) {

    private val conditions = ArrayList<Pair<Field, Any?>>()

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> = addCondition(fieldName, value)

    fun equalTo(fieldName: String, value: Int?): RealmQuery<E> = addCondition(fieldName, value)

    fun findFirst(): E? = store.find(clazz) { matches(it) }.firstOrNull()

    fun findAll(): RealmResults<E> = RealmResults(store.find(clazz) { matches(it) })

    private fun addCondition(fieldName: String, value: Any?): RealmQuery<E> {
        val field = RealmStore.fieldsOf(clazz).firstOrNull { it.name == fieldName }
                ?: throw IllegalArgumentException("Invalid query: field '$fieldName' not found in class '${clazz.simpleName}'.")
        conditions.add(field to value)
        return this
    }

    /**
     * This compares with equals only, so a value of the wrong type (an Int on a Long field) never
     * matches, where Realm throws on the type.
     */
    private fun matches(realmObject: E): Boolean =
            conditions.all { (field, value) -> field.get(realmObject) == value }
}
