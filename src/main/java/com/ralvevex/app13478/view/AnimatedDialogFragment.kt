/*
 * Gives every subclassed dialog fragment the DialogAnimation style as its theme.
 */
package com.ralvevex.app13478.view

import com.ralvevex.app13478.R
import com.ralvevex.app13478.base.dialogfragment.BaseDialogFragment

abstract class AnimatedDialogFragment : BaseDialogFragment() {
    override fun getTheme(): Int = R.style.DialogAnimation
}
