/*
 * Stores the account settings as one serialised string in a Realm row and reads them back through
 * the RealmConvertAdapter pair toRealmObject and fromRealm.
 */
package com.ralvevex.app13478.db.model.accountsettings

import com.ralvevex.app13478.db.RealmJson
import com.ralvevex.app13478.db.model.RealmConvertAdapter
import com.ralvevex.app13478.model.account.AccountSettings
import io.realm.Realm
import io.realm.RealmObject

/**
 * The settings (language, currency, notifications) kept on the device. toRealmObject stores them.
 */
open class RAccountSettings : RealmObject(), RealmConvertAdapter<AccountSettings> {

    var settings: String? = null

    /**
     * copyToRealm must run inside a Realm write transaction. It returns the managed copy, and
     * because the class has no primary key, each call adds a new row.
     */
    override fun toRealmObject(realm: Realm, item: AccountSettings): RAccountSettings {
        settings = RealmJson.toJson(item)
        return realm.copyToRealm(this)
    }

    override fun fromRealm(realmObject: RealmObject?): AccountSettings? =
            (realmObject as RAccountSettings?)?.settings?.let { RealmJson.fromJson(it, AccountSettings::class.java) }
}
