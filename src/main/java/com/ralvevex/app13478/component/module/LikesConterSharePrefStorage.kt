/*
 * Keeps a single FeedLikesSnapshot as Gson JSON in SharedPreferences. Dagger builds it through the
 * @Inject constructor, so no module method is needed.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences

import com.ralvevex.app13478.model.feed.FeedLikesSnapshot
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LikesConterSharePrefStorage @Inject constructor(
        private val sharedPreferences: SharedPreferences,
        private val gson: Gson) {

    private val key: String = "FEED_MODEL_KEY_LIKES"

    fun store(model: FeedLikesSnapshot) {
        sharedPreferences.edit().putString(key, gson.toJson(model)).apply()
    }

    fun getCount(): FeedLikesSnapshot? {
        return gson.fromJson(sharedPreferences.getString(key, ""), FeedLikesSnapshot::class.java)
    }

    fun clearStorage() {
        // In SharedPreferences, putting a null string removes the key, so a later getCount behaves
        // as if nothing had been stored.
        sharedPreferences.edit().putString(key, null).apply()
    }
}
