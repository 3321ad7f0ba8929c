/*
 * Scrolling placeholder that inflates a layout chosen by a subclass into itself and looks up a
 * progress bar, content container, icon and button by id. Colour setters tint the progress bar
 * themselves and pass button styling to the subclass. showSupportContainer swaps the spinner for
 * the content.
 */
package com.ralvevex.app13478.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.github.rahatarmanahmed.cpv.CircularProgressView

import timber.log.Timber

abstract class BaseChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        ScrollView(context, attrs, defStyleAttr) {

    protected val progressBar by view<CircularProgressView>(R.id.progress_bar)
    protected val contentContainer by view<View>(R.id.container_content)
    protected val icon by view<ImageView>(R.id.placeholder_icon)
    protected val button by view<Button>(R.id.start_chat)

    abstract fun getLayoutRes(): Int

    init {
        Timber.d("init")
        // This runs during the base class init, before subclass properties are initialised, so
        // getLayoutRes must return a value that needs no subclass state.
        inflate(context, getLayoutRes(), this)
        // Stretches the content to the full viewport height when it is shorter than the screen.
        isFillViewport = true
    }

    fun setColor(color: Int) {
        progressBar.setColor(color)
        setButtonColor(color)
    }

    fun setColor(gradient: BrandGradient) {
        // Uses index 0, so the gradient's colour list must hold at least one colour.
        progressBar.setColor(colors(gradient)[0])
        setButtonColor(gradient)
    }

    abstract fun setButtonColor(gradient: BrandGradient)

    abstract fun setButtonColor(color: Int)

    fun showSupportContainer() {
        visible(contentContainer)
        gone(progressBar)
    }
}
