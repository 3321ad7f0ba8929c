/*
 * Chooses the coefficient set WaveBackgroundView uses: END picks the right-bent set.
 */
package com.ralvevex.app13478.view.animation

enum class BendDirection {
    START, END
}
