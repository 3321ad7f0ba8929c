/*
 * Keeps the cart storage model in Realm by replacing the stored entry on each add. The first
 * existing record is removed, then the new model is converted and inserted. Reads return the first
 * stored record converted back to ProductCartStorageModel.
 */
package com.ralvevex.app13478.db.repository.mycart;

import com.ralvevex.app13478.db.RealmUtils;
import com.ralvevex.app13478.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13478.db.repository.Repository;
import com.ralvevex.app13478.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Override
    public void add(ProductCartStorageModel model) {
        // The old record is removed before the new one is written, so both steps run in this order
        // on every add.
        removeOldCartStorage();
        insertNewCartStorage(model);
    }

    @Override
    public void remove(ProductCartStorageModel model) {
    }

    private void insertNewCartStorage(ProductCartStorageModel model) {
        // Realm writes must run inside a transaction. toRealmObject builds the Realm object from
        // the plain model before it is inserted.
        mRealm.beginTransaction();
        RProductCartStorageModel cartModel = new RProductCartStorageModel().toRealmObject(mRealm, model);
        mRealm.insert(cartModel);
        mRealm.commitTransaction();
    }

    private void removeOldCartStorage() {
        // Takes the first stored cart record as the one to delete.
        RProductCartStorageModel cartModel = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, cartModel);
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }

}
