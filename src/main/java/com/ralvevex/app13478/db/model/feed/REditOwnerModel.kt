package com.ralvevex.app13478.db.model.feed

import io.realm.RealmObject

/**
 * The user's edited name and images, waiting for the news feed to show them on the user's posts;
 * null for what did not change.
 */
open class REditOwnerModel(
        var id: Int = 0,
        var name: String? = null,
        var photo: String? = null,
        var coverPhoto: String? = null
) : RealmObject()
