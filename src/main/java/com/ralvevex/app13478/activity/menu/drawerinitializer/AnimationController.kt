/*
 * Applies one drawer open fraction to several views at once. Setting drawerOffset shifts the
 * visible list rows, fades the special buttons, moves the wave background and passes the value to
 * a TranslationManager. bendDirection is stored in that manager and copied onto the background,
 * and it also selects the fade cutoff.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.getScreenWidth
import com.ralvevex.app13478.view.animation.BendDirection
import com.ralvevex.app13478.view.animation.WaveBackgroundView
import com.ralvevex.app13478.view.animation.cutoffFunction

class AnimationController(
        private val layoutManager: LinearLayoutManager,
        private val specialBtns: List<View>,
        private val background: WaveBackgroundView,
        isRtl: Boolean
) {

    var drawerOffset = 0f
        set(value) {
            field = value
            updateItemShift(value)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(value) {
            translationManager.bendDirection = value
            background.bendDirection = value
        }

    /**
     * Built from the first special button's activity, so specialBtns must not be empty or first()
     * throws during construction.
     */
    private val translationManager = TranslationManager(specialBtns.first().activity.getScreenWidth(), isRtl)

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        for (button in specialBtns) {
            val cutoff = if (bendDirection == BendDirection.END) 0.9f else 0.99f
            button.alpha = cutoffFunction(drawerOffset, cutoff)
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstView = layoutManager.findFirstVisibleItemPosition()
        val lastView = layoutManager.findLastVisibleItemPosition()
        // Set to the last visible index minus the first, so rows 3..7 give 4, one less than the
        // number of visible rows.
        translationManager.itemCount = lastView - firstView
        // At a fully open drawer (offset 1), every visible row is reset to no shift. Otherwise
        // each row's shift comes from its index relative to the first visible row, so the row at
        // index 5 with first row 3 asks for position 2.
        if (offset == 1f) {
            for (i in firstView..lastView) {
                layoutManager.findViewByPosition(i)?.translationX = 0f
            }
        } else {
            for (i in firstView..lastView) {
                layoutManager.findViewByPosition(i)?.translationX = translationManager.getTranslation(i - firstView)
            }
        }
    }
}
