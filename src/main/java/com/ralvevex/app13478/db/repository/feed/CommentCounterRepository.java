/*
 * Stores and reads comment-counter Realm objects directly, with no mapping to a plain model,
 * through one default Realm instance that is opened when the repository is created and released by
 * close().
 */
package com.ralvevex.app13478.db.repository.feed;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13478.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(RCommentCounterModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(RCommentCounterModel model) {
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public RCommentCounterModel first() {
        // Realm's findFirst returns null when no counter is stored.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
