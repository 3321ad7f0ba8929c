/*
 * Another named layout variant using the main-style confirmation row behaviour without changes.
 */
package com.ralvevex.app13478.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController

class SubstanceBookingConfirmServiceViewHolder(root: View,
                                               menuController: MenuController)
    : MainStylesBookingConfirmServiceViewHolder(root, menuController)
