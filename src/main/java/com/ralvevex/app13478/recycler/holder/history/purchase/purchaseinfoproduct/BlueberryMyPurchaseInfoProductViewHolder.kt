/*
 * Uses the base product row unchanged and adds no views or binding steps.
 */
package com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) :
	BaseMyPurchaseInfoProductViewHolder(root, menuController)
