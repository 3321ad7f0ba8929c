/*
 * Supplies the ImageView that plays the animated like.
 */
package com.ralvevex.app13478.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {

    fun getAnimatedLikeView(): ImageView

}
