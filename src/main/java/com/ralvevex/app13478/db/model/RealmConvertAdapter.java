/*
 * Converts between a plain model type T and its Realm form, in both directions.
 */
package com.ralvevex.app13478.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {
    RealmObject toRealmObject(Realm realm, T item);
    T fromRealm(RealmObject realmObject);
}
