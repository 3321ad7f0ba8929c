/*
 * Extension helpers for Android views: resource-based background colors, a one-shot pre-draw
 * callback, view lookup delegates, recoloring of shape and gradient backgrounds, an RTL check,
 * finding the hosting Activity and toggling visibility. The recoloring helpers expect the view's
 * background to already be a GradientDrawable, except colorizeGradientView, which builds a new
 * one. Functions marked with @JvmName are top-level wrappers that take the view as an argument, so
 * Java callers get distinct static names.
 */
package com.ralvevex.app13478.util.extension.android

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app13478.util.extension.ViewFinderDelegate

import kotlin.properties.ReadOnlyProperty

/**
 * Write-only property. Reading it always throws IllegalAccessException. The setter resolves the
 * color resource id against the view's own context.
 */
var View.backgroundColorRes: Int
    get() = throw IllegalAccessException("Can't get textColorRes")
    set(colorId) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

/**
 * Runs the action once, on the next pre-draw pass, and then unregisters the listener.
 */
fun <T : View> T.doOnPreDraw(action: (T) -> Unit) {
    with(this.viewTreeObserver) {
        addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                action(this@doOnPreDraw)

                // The observer taken at registration may no longer be alive; use the view's current one then
                if (this@with.isAlive) {
                    this@with.removeOnPreDrawListener(this)
                } else {
                    this@doOnPreDraw.viewTreeObserver.removeOnPreDrawListener(this)
                }

                // Returning true lets the current frame go on drawing.
                return true
            }
        })
    }
}

fun <T : View> view(id: Int): ReadOnlyProperty<Any, T> = ViewFinderDelegate<T>(id)

fun <T : View> optionalView(id: Int): ReadOnlyProperty<Any, T?> = OptionalViewFinderDelegate<T>(id)

fun View.colorizeBackgroundShape(color: Int) {
    // The cast throws when the background is missing or is not a GradientDrawable.
    val drawable = this.background as GradientDrawable
    // Mutating first keeps the color change from reaching other views that share the same drawable
    // state.
    drawable.mutate()
    drawable.setColor(color)
}

@JvmName("colorizeBackgroundShapeOf")
fun colorizeBackgroundShape(view: View, color: Int) = view.colorizeBackgroundShape(color)

fun View.colorizeBackgroundStroke(color: Int) {
    val drawable = this.background
    // The background is passed as is, with no type check at this call.
    colorizeBackgroundDrawableStroke(drawable, color)
}

@JvmName("colorizeBackgroundStrokeOf")
fun colorizeBackgroundStroke(view: View, color: Int) = view.colorizeBackgroundStroke(color)

/**
 * Replaces any existing background with a new linear gradient and sets a zero-width stroke.
 */
fun View.colorizeGradientView(gradient: BrandGradient, orientation: GradientDrawable.Orientation) {
    val shape = GradientDrawable()
    shape.gradientType = GradientDrawable.LINEAR_GRADIENT
    shape.orientation = orientation
    shape.colors = gradient.colors()
    shape.setStroke(0, 0)
    background = shape
}

fun View.colorizeBackgroundGradientView(gradient: BrandGradient) {
    // Unlike colorizeGradientView, this keeps the existing shape, corners and stroke and swaps
    // only the colors. It has the same cast rule as colorizeBackgroundShape.
    val drawable = this.background as GradientDrawable
    drawable.mutate()
    drawable.colors = gradient.colors()
}

/**
 * Does nothing when there is no gradient.
 */
@JvmName("colorizeBackgroundGradientViewOf")
fun colorizeBackgroundGradientView(view: View, gradient: BrandGradient?) {
    gradient?.let { view.colorizeBackgroundGradientView(it) }
}

fun View.isRtl(): Boolean {
    return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL
}

/**
 * Follows the baseContext chain until an Activity is found. It throws when the chain ends in a
 * plain Context first, as with an application context.
 */
val View.activity: Activity
    get() {
        var context = this.context

        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }

            context = context.baseContext
        }

        throw IllegalStateException("View isn't attached to the activity")
    }

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("goneOf")
fun gone(view: View) = view.gone()

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

val View.isVisible: Boolean
    get() {
        return visibility == View.VISIBLE
    }

val View.isInvisible: Boolean
    get() {
        return visibility == View.INVISIBLE
    }

val View.isGone: Boolean
    get() {
        return visibility == View.GONE
    }

/**
 * The otherwise argument lets callers choose INVISIBLE instead of the default GONE. Because the
 * function is inline, the callbacks are not allocated as objects.
 */
inline fun View.visibleIf(expression: Boolean, otherwise: Int = View.GONE, invokeIfTrue: () -> Unit = {}, invokeIfFalse: () -> Unit = {}) {
    if (expression) {
        this.visible()
        invokeIfTrue.invoke()
    } else {
        this.visibility = otherwise
        invokeIfFalse.invoke()
    }
}
