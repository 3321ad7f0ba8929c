package com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController

/**
 * Uses the base binding unchanged; only its layout differs.
 */
class SubstanceSomebodySingleFileMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleFileMessageViewHolder(root, menuController)
