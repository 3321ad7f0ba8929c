/*
 * Keeps REditOwnerModel Realm objects as they are, without conversion, on a Realm instance that is
 * opened at construction and released by callers through close().
 */
package com.ralvevex.app13478.db.repository.feed;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.feed.REditOwnerModel;
import com.ralvevex.app13478.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(REditOwnerModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(REditOwnerModel model) {
        // Deletion matches on the id field, so only the passed object's id matters here.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Returns null when nothing is stored.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }
}
