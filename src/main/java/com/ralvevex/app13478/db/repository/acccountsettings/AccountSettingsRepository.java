/*
 * Stores a single AccountSettings record in the default Realm. add deletes every existing record
 * before writing the new one, so first returns the most recently saved settings. remove does
 * nothing.
 */
package com.ralvevex.app13478.db.repository.acccountsettings;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13478.db.repository.Repository;
import com.ralvevex.app13478.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    /**
     * Obtained once for each repository instance and held until close(), which must be called to
     * release it.
     */
    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(AccountSettings item) {
        // Runs in its own transaction, separate from the write that follows. A failure in add
        // could therefore leave the table empty.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, item, new RAccountSettings());
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings item) {}

    @Override
    public void close() {
        mRealm.close();
    }
}
