/*
 * Builds Drawable and ColorStateList objects for button and tab backgrounds from a brand gradient
 * or a single colour. The private helpers stack: shape makes a rectangle with a dp corner radius,
 * gradientShape adds colours and a direction, and pressedAndDefault wraps two drawables so the
 * pressed one is drawn while the finger is down. Every public builder creates fresh drawables on
 * each call. The Resources extensions only forward to the plain versions, under distinct JVM names
 * because their JVM signatures would otherwise match those functions.
 */
package com.ralvevex.app13478.util.stylefactory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.util.dp2px

/**
 * Radii and stroke are in dp and go through dp2px on every build, so they follow the Resources
 * passed in.
 */
private const val CORNER_RADIUS_DP = 4f
private const val ROUNDED_CORNER_RADIUS_DP = 24f
private const val STROKE_WIDTH_DP = 1f
/**
 * Alpha for a pressed drawable on the 0 to 255 scale of Drawable.setAlpha. It is below the fully
 * opaque 255, so the pressed gradient looks faded.
 */
private const val PRESSED_ALPHA = 0xB0

private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
/**
 * An empty state set matches every state, and StateListDrawable and ColorStateList use the first
 * entry that matches. This entry must therefore come after PRESSED_STATE, or the pressed look
 * would never show.
 */
private val DEFAULT_STATE = intArrayOf()

/**
 * Colours of the gradient, or plain grey when the app has no brand gradient.
 */
private fun gradientColors(gradient: BrandGradient?): IntArray =
        gradient?.colors() ?: intArrayOf(Color.GRAY, Color.GRAY)

private fun shape(resources: Resources, radiusDp: Float): GradientDrawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = dp2px(resources, radiusDp).toFloat()
}

private fun gradientShape(resources: Resources, gradient: BrandGradient?, orientation: GradientDrawable.Orientation,
                          radiusDp: Float): GradientDrawable = shape(resources, radiusDp).apply {
    this.orientation = orientation
    colors = gradientColors(gradient)
}

private fun pressedAndDefault(pressed: Drawable, normal: Drawable) = StateListDrawable().apply {
    addState(PRESSED_STATE, pressed)
    addState(DEFAULT_STATE, normal)
}

/**
 * The brand gradient from left to right in the given shape resource (its corners kept), or in a
 * rounded pill without one.
 */
private fun substanceGradientShape(resources: Resources, gradient: BrandGradient?, @DrawableRes shapeRes: Int): GradientDrawable {
    // mutate() gives this drawable its own state, so setting orientation and colours leaves other
    // users of the same resource untouched. A zero id, or a resource that is not a
    // GradientDrawable, falls back to the pill.
    val custom = if (shapeRes == 0) null else ResourcesCompat.getDrawable(resources, shapeRes, null)?.mutate() as? GradientDrawable
    return custom?.apply {
        orientation = GradientDrawable.Orientation.LEFT_RIGHT
        colors = gradientColors(gradient)
    } ?: gradientShape(resources, gradient, GradientDrawable.Orientation.LEFT_RIGHT, ROUNDED_CORNER_RADIUS_DP)
}

/**
 * Substance filled button: the brand gradient, dimmed while pressed.
 */
@JvmOverloads
fun substanceButtonBg(resources: Resources, gradient: BrandGradient?, @DrawableRes shapeRes: Int = 0): StateListDrawable {
    // Two separate drawables are built because the pressed one gets a lower alpha. One shared
    // instance would dim both states.
    val pressed = substanceGradientShape(resources, gradient, shapeRes).apply { alpha = PRESSED_ALPHA }
    return pressedAndDefault(pressed, substanceGradientShape(resources, gradient, shapeRes))
}

@JvmName("substanceButtonBgOf")
fun Resources.substanceButtonBg(gradient: BrandGradient?): StateListDrawable = substanceButtonBg(this, gradient)

/**
 * Substance outlined button: a white pill inside a brand-gradient border, filled with the gradient
 * while pressed.
 */
fun substanceButtonStrokeBg(resources: Resources, gradient: BrandGradient?): StateListDrawable {
    val border = gradientShape(resources, gradient, GradientDrawable.Orientation.LEFT_RIGHT, ROUNDED_CORNER_RADIUS_DP)
    val inside = shape(resources, ROUNDED_CORNER_RADIUS_DP).apply { setColor(Color.WHITE) }
    val stroke = dp2px(resources, STROKE_WIDTH_DP)
    // The gradient pill is drawn first and the white pill over it, inset by the stroke width on
    // every side, so only a ring of gradient that wide shows around the edge.
    val outlined = LayerDrawable(arrayOf(border, inside)).apply {
        setLayerInset(1, stroke, stroke, stroke, stroke)
    }
    // The pressed state is a fresh full gradient pill rather than the layered one, so the whole
    // button fills while pressed.
    return pressedAndDefault(gradientShape(resources, gradient, GradientDrawable.Orientation.LEFT_RIGHT, ROUNDED_CORNER_RADIUS_DP), outlined)
}

@JvmName("substanceButtonStrokeBgOf")
fun Resources.substanceButtonStrokeBg(gradient: BrandGradient?): StateListDrawable = substanceButtonStrokeBg(this, gradient)

/**
 * Substance tab background: the brand gradient in the given direction, with rounded corners.
 */
fun substanceTabViewBg(resources: Resources, gradient: BrandGradient?, orientation: GradientDrawable.Orientation): Drawable =
        gradientShape(resources, gradient, orientation, CORNER_RADIUS_DP)

/**
 * Blueberry outlined button: a white button with a brand-coloured border that fills with the
 * brand colour while pressed (pair it with borderedButtonTextColor).
 */
fun blueberryBorderedButtonBg(resources: Resources, @ColorInt color: Int): Drawable {
    val stroke = dp2px(resources, STROKE_WIDTH_DP)
    // Both states keep the same stroke, so the edge does not move on touch; only the fill switches
    // from white to the colour.
    val pressed = shape(resources, CORNER_RADIUS_DP).apply { setColor(color); setStroke(stroke, color) }
    val normal = shape(resources, CORNER_RADIUS_DP).apply { setColor(Color.WHITE); setStroke(stroke, color) }
    return pressedAndDefault(pressed, normal)
}

@JvmName("blueberryBorderedButtonBgOf")
fun Resources.blueberryBorderedButtonBg(@ColorInt color: Int): Drawable = blueberryBorderedButtonBg(this, color)

/**
 * Text of a bordered button: the brand colour, white while the button is pressed and filled.
 */
fun borderedButtonTextColor(@ColorInt color: Int): ColorStateList =
        ColorStateList(arrayOf(PRESSED_STATE, DEFAULT_STATE), intArrayOf(Color.WHITE, color))

/**
 * A button filled with the colour, with rounded corners.
 */
fun filledRoundedButtonBg(resources: Resources, @ColorInt color: Int): Drawable =
        shape(resources, ROUNDED_CORNER_RADIUS_DP).apply { setColor(color) }

@JvmName("filledRoundedButtonBgOf")
fun Resources.filledRoundedButtonBg(@ColorInt color: Int): Drawable = filledRoundedButtonBg(this, color)

/**
 * Violet Dreams main button: a pill in the brand colour.
 */
fun violetDreamsButton(resources: Resources, @ColorInt color: Int): Drawable = filledRoundedButtonBg(resources, color)

@JvmName("violetDreamsButtonOf")
fun Resources.violetDreamsButton(@ColorInt color: Int): Drawable = violetDreamsButton(this, color)

/**
 * Recolours a button's parts: its fill, its border and, for a text button, its text, as Violet
 * Dreams shows a chosen and an unchosen option.
 */
fun colorizeButtonComponentsBg(button: View, @ColorInt fillColor: Int, @ColorInt borderColor: Int, @ColorInt textColor: Int) {
    val resources = button.resources
    // mutate() keeps the recolouring off other views sharing the background's state. A missing
    // background, or one that is not a GradientDrawable, is replaced by a new pill, and the former
    // background is dropped.
    val background = (button.background?.mutate() as? GradientDrawable) ?: shape(resources, ROUNDED_CORNER_RADIUS_DP)
    background.setColor(fillColor)
    // setStroke replaces any earlier border, so repeated calls do not stack borders.
    background.setStroke(dp2px(resources, STROKE_WIDTH_DP), borderColor)
    button.background = background
    (button as? TextView)?.setTextColor(textColor)
}
