/*
 * A base listener for view animations; all three callbacks accept a null animation and return
 * without effect.
 */
package com.ralvevex.app13478.util.listener

import android.view.animation.Animation

/**
 * An AnimationListener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
open class SimpleAnimationListener : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
