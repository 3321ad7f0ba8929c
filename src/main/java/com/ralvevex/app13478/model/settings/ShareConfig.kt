package com.ralvevex.app13478.model.settings

/**
 * Links used when sharing: app is the link to the app itself; the patterns hold replaceableKey
 * where the id of the shared post, product or event goes.
 */
data class ShareConfig(val app: String,
                       val replaceableKey: String? = null,
                       val feedPattern: String? = null,
                       val productPattern: String? = null,
                       val eventPattern: String? = null)
