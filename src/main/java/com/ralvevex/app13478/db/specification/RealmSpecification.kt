/*
 * Lets a repository answer a Specification by running this query against the Realm it passes in.
 */
package com.ralvevex.app13478.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

/**
 * A specification that runs as a Realm query.
 */
interface RealmSpecification<R : RealmObject> : Specification {
    fun toRealmResults(realm: Realm): RealmResults<R>
}
