/*
 * Holds a post id together with its latest comment count as plain Realm fields.
 */
package com.ralvevex.app13478.db.model.feed

import io.realm.RealmObject

/**
 * The comment count of a post after its comments were seen, waiting for the news feed to show it.
 */
open class RCommentCounterModel : RealmObject() {

    var feedId: Int = 0
    var commentCount: Int = 0
}
