/*
 * Saves the cart into Realm as a list of serialised products and rebuilds a
 * ProductCartStorageModel from it, keeping the list order in both directions.
 */
package com.ralvevex.app13478.db.model.mycart.newcart

import com.ralvevex.app13478.db.RealmJson
import com.ralvevex.app13478.db.model.RealmConvertAdapter
import com.ralvevex.app13478.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

/**
 * A snapshot of the cart: each product line whole, in cart order. toRealmObject fills this object
 * without storing it.
 */
open class RProductCartStorageModel : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    var productModels: RealmList<String> = RealmList()

    /**
     * Appends one string per product to productModels, so a fresh object ends up with exactly the
     * cart's lines. The caller is responsible for storing it.
     */
    override fun toRealmObject(realm: Realm, item: ProductCartStorageModel): RProductCartStorageModel {
        item.productModels.forEach { productModels.add(RealmJson.toJson(it)) }
        return this
    }

    override fun fromRealm(realmObject: RealmObject?): ProductCartStorageModel? =
            (realmObject as RProductCartStorageModel?)?.let { stored ->
                ProductCartStorageModel().apply {
                    // Each string is parsed back into a ProductModel. An empty stored list gives a
                    // cart with no products.
                    productModels = stored.productModels.mapTo(ArrayList()) { RealmJson.fromJson(it, ProductModel::class.java) }
                }
            }
}
