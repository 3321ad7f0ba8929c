/*
 * A base listener for android.transition transitions; its five callbacks, from start to resume,
 * return without effect.
 */
package com.ralvevex.app13478.util.listener

import android.transition.Transition

/**
 * A TransitionListener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
open class SimpleTransitionListener : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
    }

    override fun onTransitionCancel(transition: Transition) {
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
