// Stands in for Realm's Java API (io.realm.annotations.PrimaryKey), in memory: marks the field that
// copyToRealmOrUpdate matches stored objects on, and that copyToRealm keeps unique.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
