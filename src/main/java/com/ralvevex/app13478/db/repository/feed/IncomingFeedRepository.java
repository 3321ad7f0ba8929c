/*
 * Saves, deletes and reads FeedModel values in Realm, mapping each one through a new RFeedModel.
 * Deletion matches stored records by the model's id. The Realm instance opened at construction
 * stays in use until close() is called.
 */
package com.ralvevex.app13478.db.repository.feed;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.feed.RFeedModel;
import com.ralvevex.app13478.db.repository.Repository;
import com.ralvevex.app13478.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel>{

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(FeedModel model) {
        RealmUtils.add(mRealm, model, new RFeedModel());
    }

    @Override
    public void remove(FeedModel model) {
        RealmUtils.remove(mRealm, RFeedModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        // A fresh RFeedModel converts the stored record back into a FeedModel.
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
