/*
 * Keeps an edited post in Realm as its id plus the serialised edit, and converts both ways through
 * RealmConvertAdapter.
 */
package com.ralvevex.app13478.db.model.feed

import com.ralvevex.app13478.db.RealmJson
import com.ralvevex.app13478.db.model.RealmConvertAdapter
import com.ralvevex.app13478.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited post, waiting for the news feed to show the edit: its id and the whole edit.
 * toRealmObject stores it.
 */
open class REditFeedModel : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    var id: Int = 0
    var editFeed: String? = null

    /**
     * Must run inside a write transaction. The returned managed copy, not this object, is the
     * stored row, and without a primary key repeated ids give separate rows.
     */
    override fun toRealmObject(realm: Realm, item: EditFeedModel): REditFeedModel {
        id = item.id
        editFeed = RealmJson.toJson(item)
        return realm.copyToRealm(this)
    }

    override fun fromRealm(realmObject: RealmObject?): EditFeedModel? =
            (realmObject as REditFeedModel?)?.editFeed?.let { RealmJson.fromJson(it, EditFeedModel::class.java) }
}
