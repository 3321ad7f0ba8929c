/*
 * A DrawerLayout whose drawer animations can be given a fixed length. At construction it uses
 * reflection to replace the scroller inside DrawerLayout's left and right drag helpers with
 * DurationScroller. That scroller reads animationDuration each time a settle starts, so
 * setAnimationDuration and resetAnimationDuration affect only later animations. The layout-param
 * overrides make every child carry this class's LayoutParams.
 */
package com.ralvevex.app13478.view.navigationdrawer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.customview.widget.ViewDragHelper
import androidx.drawerlayout.widget.DrawerLayout
import timber.log.Timber

/**
 * A DrawerLayout whose drawers can open and close at a set speed: setAnimationDuration makes every
 * settle of a drawer take that long, resetAnimationDuration goes back to DrawerLayout's own
 * timing. Declares its own LayoutParams and SimpleDrawerListener so callers can name them through
 * this class.
 */
class AnimationSpeedDrawerLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * Milliseconds every drawer animation takes, or null for DrawerLayout's own durations.
     */
    private var animationDuration: Int? = null

    init {
        // DrawerLayout keeps one drag helper per edge; their scrollers are swapped for ones that
        // honour animationDuration.
        listOf("mLeftDragger", "mRightDragger").forEach { installScroller(it) }
    }

    /**
     * The value is read when each settle starts, so a drawer already moving keeps its old timing.
     */
    fun setAnimationDuration(durationMillis: Int) {
        animationDuration = durationMillis
    }

    fun resetAnimationDuration() {
        animationDuration = null
    }

    /**
     * Reads DrawerLayout's private drag-helper field and replaces that helper's mScroller. If
     * either field cannot be found or set, the error is logged and the original scroller stays,
     * with DrawerLayout's own timing.
     */
    private fun installScroller(draggerFieldName: String) {
        try {
            val draggerField = DrawerLayout::class.java.getDeclaredField(draggerFieldName)
            draggerField.isAccessible = true
            val dragger = draggerField.get(this) as ViewDragHelper
            val scrollerField = ViewDragHelper::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(dragger, DurationScroller(context))
        } catch (e: ReflectiveOperationException) {
            Timber.e(e, "Drawer animation speed can't be set, the default one is used")
        }
    }

    /**
     * Children added without params fill the layout in both directions.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    /**
     * The when branches decide at compile time which super constructor is used, so a source of
     * DrawerLayout or margin type keeps those fields instead of just its width and height.
     */
    override fun generateLayoutParams(params: ViewGroup.LayoutParams): ViewGroup.LayoutParams = when (params) {
        is DrawerLayout.LayoutParams -> LayoutParams(params)
        is ViewGroup.MarginLayoutParams -> LayoutParams(params)
        else -> LayoutParams(params)
    }

    /**
     * Only this class's LayoutParams pass, so ViewGroup converts any other params through
     * generateLayoutParams when a child is added.
     */
    override fun checkLayoutParams(params: ViewGroup.LayoutParams?): Boolean =
            params is LayoutParams && super.checkLayoutParams(params)

    class LayoutParams : DrawerLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: DrawerLayout.LayoutParams) : super(source)
        constructor(source: ViewGroup.MarginLayoutParams) : super(source)
        constructor(source: ViewGroup.LayoutParams) : super(source)

        /** ViewGroup.LayoutParams' sizes, which Kotlin does not reach through this class. */
        companion object {
            const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
            const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Lets callers extend DrawerLayout's no-op listener through this class's name.
     */
    open class SimpleDrawerListener : DrawerLayout.SimpleDrawerListener()

    /**
     * An inner class, so it reads animationDuration live. While that is null, the duration
     * ViewDragHelper computed is kept; after setAnimationDuration(150), every settle takes 150 ms
     * instead.
     */
    private inner class DurationScroller(context: Context) : OverScroller(context, quinticInterpolator) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, animationDuration ?: duration)
        }
    }

    companion object {
        /** The ease-out curve DrawerLayout's drawers settle with. */
        private val quinticInterpolator = Interpolator { input ->
            val t = input - 1.0f
            // Eases out: input 0 gives 0, input 0.5 gives t = -0.5 and 1 - 0.03125 = 0.96875, and
            // input 1 gives 1.
            t * t * t * t * t + 1.0f
        }
    }
}
