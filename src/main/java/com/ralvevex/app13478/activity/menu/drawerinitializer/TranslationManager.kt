/*
 * Computes the horizontal shift of a drawer list item from its position, the drawer offset and the
 * bend direction. Callers set drawerOffset and itemCount before calling getTranslation.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import com.ralvevex.app13478.view.animation.BendDirection
import com.ralvevex.app13478.view.animation.cutoffFunction

class TranslationManager(
        private val itemWidth: Int,
        private val isRtl: Boolean) {

    var bendDirection = BendDirection.END

    var drawerOffset: Float = 0F

    var itemCount: Int = 0

    fun getTranslation(position: Int): Float {
        val result = when (bendDirection) {
            BendDirection.END -> {
                val cutOff = cutoffFunction(drawerOffset)
                // Example: itemWidth 300, itemCount 10, position 5 and a cutoff of 0 give 300 * 1
                // * (-0.15) = -45, while a cutoff of 1 gives 0. An itemCount of 0 yields a
                // non-finite result.
                val translationRatio = (-0.3f / itemCount) * position
                itemWidth * (1 - cutOff) * translationRatio
            }
            BendDirection.START -> {
                val cutOff = cutoffFunction(drawerOffset)
                // This mirrors END: position 0 gets the full -0.3 ratio and the last index the
                // smallest one.
                val translationRatio = (-0.3f / itemCount) * (itemCount - position)
                itemWidth * (1 - cutOff) * translationRatio
            }
        }
        // RTL layouts flip the sign.
        return if (isRtl) result * -1 else result
    }
}
