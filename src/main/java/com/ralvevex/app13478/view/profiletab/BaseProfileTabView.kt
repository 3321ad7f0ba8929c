/*
 * Profile tab card with a title and a numeric counter, whose look is left to subclasses through
 * the selected, default, icon and gradient hooks. Construction inflates the subclass layout and
 * then looks up the tab, title and count views, so every layout must contain those ids. Touches
 * are tracked by hand: the press time is stored on down, and on up a click fires only if the press
 * was short enough.
 */
package com.ralvevex.app13478.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient

abstract class BaseProfileTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    /**
     * Event time of the last ACTION_DOWN, read on ACTION_UP to measure how long the press lasted.
     */
    private var startClickTime: Long = 0
    /**
     * Subclasses may treat 0 as no brand color and fall back to their own default.
     */
    var brandColor: Int = 0
    protected lateinit var root: CardView
    protected lateinit var titleView: TextView
    protected lateinit var counterView: TextView

    init {
        // getLayoutId is called from the base init, before subclass fields are initialized, so
        // overrides must return a constant.
        inflate(context, getLayoutId(), this)
        initViews()
    }

    private fun initViews() {
        root = findViewById(R.id.tab)
        titleView = findViewById(R.id.title)
        counterView = findViewById(R.id.count)
    }

    fun getCounter(): Int {
        // Throws NumberFormatException if the counter text is not a plain integer, for example
        // empty text.
        return counterView.text.toString().toInt()
    }

    abstract fun setSelected()

    abstract fun setDefault()

    abstract fun getLayoutId(): Int

    abstract fun setIcon(@DrawableRes iconId: Int)

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setCounter(count: String) {
        counterView.text = count
    }

    abstract fun setCardGradientBackground(brandGradient: BrandGradient)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startClickTime = event.eventTime
            }
            MotionEvent.ACTION_UP -> {
                handleClickEvent(event.eventTime)
                val cancelEvent = MotionEvent.obtain(event)
                cancelEvent.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancelEvent)
                cancelEvent.recycle()
                return true
            }
        }
        // Other touches are passed to the normal FrameLayout handling; on ACTION_UP it only
        // receives a cancel so that it resets its pressed state without clicking again.
        return super.onTouchEvent(event)
    }

    // Treats a press released within MAX_CLICK_DURATION ms as a click
    private fun handleClickEvent(endClickTime: Long) {
        // Example: down at 1000 and up at 3500 gives 2500, under 5000, so a click fires; up at
        // 6000 gives exactly 5000 and does not.
        if (endClickTime - startClickTime < MAX_CLICK_DURATION) {
            performClick()
        }
    }

    companion object {
        private const val MAX_CLICK_DURATION = 5000
    }
}
