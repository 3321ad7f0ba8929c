/*
 * Lists PurchaseAppProduct items, but leaves both the row layout and the view holder class to the
 * main template. onCreateViewHolder asks the template for a BaseMyPurchaseInfoProductViewHolder,
 * and binding goes only through that base type. setModelList replaces the rows and redraws them.
 */
package com.ralvevex.app13478.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val modelList: MutableList<PurchaseAppProduct> = ArrayList()

    //region Overridden methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder {
        val mainTemplate = menuController.mainTemplate
        // viewType is not passed on, so every row gets the same kind of holder that the template
        // builds for this parent.
        return mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    //endregion

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
