/*
 * Static helpers that move data between plain objects and Realm objects through a
 * RealmConvertAdapter and wrap single writes in transactions. The write helpers (add, remove,
 * removeAll) open and commit their own transaction, so a caller must not already be inside one,
 * since Realm does not allow nested transactions. The read helpers copy query results into new
 * lists through adapter.fromRealm, one element at a time in result order.
 */
package com.ralvevex.app13478.db;

import com.ralvevex.app13478.db.model.RealmConvertAdapter;
import com.ralvevex.app13478.db.specification.RealmSpecification;
import com.ralvevex.app13478.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    public static <T extends RealmObject, R> void fillRealmList(Realm realm, RealmList<T> realmList, List<R> list, RealmConvertAdapter<R> adapter) {
        // A null list is treated as empty, leaving realmList unchanged. Otherwise elements are
        // appended in list order.
        if (list != null) {
            for (R elem : list) {
                realmList.add((T) adapter.toRealmObject(realm, elem));
            }
        }
    }

    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        List<T> items = new ArrayList<>();
        for (R realmObject: realmList) {
            items.add(adapter.fromRealm(realmObject));
        }

        return items;
    }

    /**
     * Same as createListFromRealmList, but typed as ArrayList for callers that need that concrete
     * type.
     */
    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> realmList, RealmConvertAdapter<T> adapter) {
        ArrayList<T> items = new ArrayList<>();
        for (R realmObject: realmList) {
            items.add(adapter.fromRealm(realmObject));
        }

        return items;
    }

    public static <T> void add(Realm realm, T item, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        // The adapter's return value is ignored, so the item is stored only if toRealmObject
        // itself writes it into the given realm.
        adapter.toRealmObject(realm, item);
        realm.commitTransaction();
    }

    public static void add(Realm realm, RealmObject object) {
        realm.beginTransaction();
        // copyToRealm stores a managed copy. The object passed in stays unmanaged.
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    // Deletes only the first object matching the query
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        R realmObject = query.findFirst();
        // When nothing matches, no transaction is opened at all.
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject object) {
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String columnName, String value) {
        // Deletes at most one row whose column equals value. Any other matching rows remain.
        remove(realm, realm.where(realmClass).equalTo(columnName, value));
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String columnName, int value) {
        remove(realm, realm.where(realmClass).equalTo(columnName, value));
    }

    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification, RealmConvertAdapter<T> adapter) {
        // The specification must be a RealmSpecification for type R, otherwise this cast throws
        // ClassCastException.
        RealmResults<R> realmResults = ((RealmSpecification<R>) specification).toRealmResults(realm);
        List<T> items = new ArrayList<>();
        for (R realmObject: realmResults) {
            T item = adapter.fromRealm(realmObject);
            items.add(item);
        }

        return items;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> realmClass, RealmConvertAdapter<T> adapter) {
        RealmResults<R> realmResults = realm.where(realmClass).findAll();
        List<T> items = new ArrayList<>();
        for (R realmObject: realmResults) {
            T item = adapter.fromRealm(realmObject);
            items.add(item);
        }

        return items;
    }

    public static <T, R extends RealmObject> T first(Realm realm, Class<R> realmClass, RealmConvertAdapter<T> adapter) {
        R realmObject = realm.where(realmClass).findFirst();
        // On an empty table findFirst returns null, and that null goes straight to fromRealm, so
        // the adapter decides what an empty result becomes.
        return adapter.fromRealm(realmObject);
    }

    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> realmClass) {
        // executeTransaction commits when execute returns and cancels the transaction if it
        // throws, unlike the begin/commit pairs above.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(realmClass).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> realmClass) {
        // Returns the managed object itself, not a converted copy, or null when the table is
        // empty.
        return realm.where(realmClass).findFirst();
    }
}
