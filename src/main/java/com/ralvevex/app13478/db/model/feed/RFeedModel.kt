/*
 * Keeps a newly published post in Realm as its id plus the serialised post, and converts both ways
 * through RealmConvertAdapter.
 */
package com.ralvevex.app13478.db.model.feed

import com.ralvevex.app13478.db.RealmJson
import com.ralvevex.app13478.db.model.RealmConvertAdapter
import com.ralvevex.app13478.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A post just published, waiting for the news feed to show it: its id and the whole post.
 * toRealmObject stores it.
 */
open class RFeedModel : RealmObject(), RealmConvertAdapter<FeedModel> {

    var id: Int = 0
    var feed: String? = null

    /**
     * copyToRealm needs an open write transaction and returns the managed row. With no primary
     * key, each call adds one row.
     */
    override fun toRealmObject(realm: Realm, item: FeedModel): RFeedModel {
        id = item.id
        feed = RealmJson.toJson(item)
        return realm.copyToRealm(this)
    }

    override fun fromRealm(realmObject: RealmObject?): FeedModel? =
            (realmObject as RFeedModel?)?.feed?.let { RealmJson.fromJson(it, FeedModel::class.java) }
}
