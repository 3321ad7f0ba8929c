/*
 * A proposed-product row that keeps the base binding unchanged.
 */
package com.ralvevex.app13478.recycler.holder.shop.productpropose

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController

class SubstanceProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
