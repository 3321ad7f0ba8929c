/*
 * Persists EditFeedModel values by handing each one to RealmUtils with a fresh REditFeedModel as
 * its Realm-side counterpart. Records are removed by matching their id field, and the first one is
 * read back through the same kind of converter.
 */
package com.ralvevex.app13478.db.repository.feed;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.feed.REditFeedModel;
import com.ralvevex.app13478.db.repository.Repository;
import com.ralvevex.app13478.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    /**
     * Opened at construction and held until close() is called.
     */
    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(EditFeedModel model) {
        RealmUtils.add(mRealm, model, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel model) {
        // Only the model's id is used to find the record to delete.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", model.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
