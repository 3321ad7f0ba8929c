/*
 * Turns a chat message into an unmanaged Realm object that holds its randomId and its serialised
 * form, and turns it back again. The retry table keeps these objects in a list for each
 * conversation.
 */
package com.ralvevex.app13478.db.model.chat

import com.ralvevex.app13478.db.RealmJson
import com.ralvevex.app13478.db.model.RealmConvertAdapter
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmObject

/**
 * A message waiting to be sent again: its randomId, which the repository deletes it by, and the
 * whole message. toRealmObject fills this object without storing it.
 */
open class RChatMessage : RealmObject(), RealmConvertAdapter<ChatMessage> {

    var randomId: String? = null
    var message: String? = null

    /**
     * Returns this object unmanaged, so the caller decides where it goes, for example into a
     * conversation's retry list.
     */
    override fun toRealmObject(realm: Realm, item: ChatMessage): RChatMessage {
        randomId = item.randomId
        message = RealmJson.toJson(item)
        return this
    }

    override fun fromRealm(realmObject: RealmObject?): ChatMessage? =
            (realmObject as RChatMessage?)?.message?.let { RealmJson.fromJson(it, ChatMessage::class.java) }
}
