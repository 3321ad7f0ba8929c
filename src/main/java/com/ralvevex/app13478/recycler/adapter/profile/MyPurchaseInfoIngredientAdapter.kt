/*
 * Lists PurchaseAppProduct items in a RecyclerView using the main template's purchase info product
 * ingredient layout. Each row is bound by MyPurchaseInfoIngredientViewHolder, which also gets the
 * MenuController. The content is replaced as a whole through setModelList.
 */
package com.ralvevex.app13478.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    private val modelList: MutableList<PurchaseAppProduct> = ArrayList()

    //region Overridden methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPurchaseInfoIngredientViewHolder {
        // The template is looked up on every holder creation rather than cached, so a template
        // change in the MenuController applies to rows created afterwards.
        val mainTemplate = menuController.mainTemplate
        return MyPurchaseInfoIngredientViewHolder(
            parent.inflate(mainTemplate.getPurchaseInfoProductIngredientLayoutId()),
            menuController
        )
    }

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    //endregion

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        this.modelList.clear()
        // Elements are copied into the adapter's own list; notifyDataSetChanged then rebinds every
        // visible row.
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
