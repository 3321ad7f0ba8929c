/*
 * Wraps a screen in a collapsing app bar with a gradient background, a styled title and a nested
 * scroll area for content. Children declared for it are redistributed: a Toolbar is pinned inside
 * the collapsing header and everything else lands in the content container. A title layout found
 * among the content receives forwarded move events. It is also told whether the bar is expanded
 * each time the app bar's offset changes. Callers can collapse the bar, scroll the content, toggle
 * the header title and set the gradient.
 */
package com.ralvevex.app13478.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import kotlin.math.abs

class SubstanceToolbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes), AppBarLayout.OnOffsetChangedListener {

    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var mainContentContainer: FrameLayout? = null
    private var toolbarBackground: View? = null
    private var nestedScrollView: NestedScrollView? = null

    private var titleLayout: SubstanceTitleLayout? = null

    /**
     * Y of the last ACTION_DOWN, handed to the title layout with each forwarded move so it can
     * measure the drag from its start.
     */
    private var actionDownY = 0f

    init {
        View.inflate(context, R.layout.toolbar_substance, this)
        appBarLayout = findViewById(R.id.app_bar_layout)
        collapsingToolbar = findViewById(R.id.collapse_toolbar)
        mainContentContainer = findViewById(R.id.main_content_container)
        toolbarBackground = findViewById(R.id.toolbar_background)
        nestedScrollView = findViewById(R.id.nested_scroll_view)
        initToolbarTitleFont()
        appBarLayout?.addOnOffsetChangedListener(this)
    }

    private fun initToolbarTitleFont() {
        val typeface = ResourcesCompat.getFont(context, R.font.avenir_black)
        collapsingToolbar?.setCollapsedTitleTypeface(typeface)
        collapsingToolbar?.setExpandedTitleTypeface(typeface)
    }

    /**
     * Children added after the toolbar layout is inflated are redirected into the content
     * container; the screen's toolbar goes into the collapsing header, pinned under its title.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (mainContentContainer == null)
            super.addView(child, index, params)
        else if (child is Toolbar)
            collapsingToolbar?.addView(child, CollapsingToolbarLayout.LayoutParams(params).apply { collapseMode = CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN })
        else
            mainContentContainer?.addView(child, index, params)
        // Looked up after every add because the title layout may arrive inside any child; it stays
        // null if none contains it.
        titleLayout = findViewById(R.id.substance_title_layout)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        titleLayout?.let {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> actionDownY = event.y
                MotionEvent.ACTION_MOVE -> {
                    // Moves go to the title layout first unless this view intercepts them; if the
                    // title layout consumes one, normal dispatch is skipped.
                    if (!onInterceptTouchEvent(event)) {
                        it.setActionDownY(actionDownY)
                        if (it.dispatchTouchEvent(event))
                            return true
                    }
                }
            }
            return super.dispatchTouchEvent(event)
        } ?: return super.dispatchTouchEvent(event)
    }

    fun scrollToPosition(position: Int) {
        // Posting waits until pending layout has run, so the content has its size and the scroll
        // is not clamped short.
        nestedScrollView?.post(object : Runnable {
            override fun run() {
                nestedScrollView?.scrollTo(0, position)
            }
        })
    }

    fun collapseToolbar() {
        appBarLayout?.setExpanded(false)
    }

    fun setTitleDisable() {
        collapsingToolbar?.isTitleEnabled = false
    }

    /**
     * The header draws its own large title only once a screen sets one; until then the
     * toolbar's title shows.
     */
    fun setTitle(title: String) {
        collapsingToolbar?.isTitleEnabled = true
        collapsingToolbar?.title = title
    }

    fun setBackgroundGradient(gradient: BrandGradient) {
        val background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient.colors())
        toolbarBackground?.background = background
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 when expanded to minus the scroll range when collapsed; with a
        // range of 300, -300 counts as collapsed and -150 as expanded.
        val isToolbarExpanded = abs(verticalOffset) != appBarLayout.totalScrollRange
        titleLayout?.setToolbarExpanded(isToolbarExpanded)
    }

}
