/*
 * Shows a removable preview of a link's title, description, URL and image inside a
 * ConstraintLayout whose layout each subclass chooses through getLayoutId. Construction inflates
 * that layout and looks up the child views, so bindModel can fill them afterwards and
 * setOnDismissListener can wire the remove button.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.OpenGraph
import com.squareup.picasso.Picasso

abstract class BaseNewPostOgView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView
    private lateinit var cancelButton: View

    /**
     * This is called from the base constructor before subclass properties are initialised, so it
     * must return a value that does not depend on subclass state.
     */
    protected abstract fun getLayoutId(): Int

    init {
        init()
    }

    /**
     * The inflated layout must contain views with the ids photo, title, description, link and
     * button_remove.
     */
    private fun init() {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)
        cancelButton = findViewById(R.id.button_remove)
    }

    /**
     * Each call overwrites all three texts and starts a new image load into photoView, so the view
     * can be rebound to a different model.
     */
    fun bindModel(model: OpenGraph) {
        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // An empty path is passed to Picasso as null so that only the placeholder is shown
        Picasso.get()
                .load(if (model.image.isNullOrEmpty()) null else model.image!!)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * This replaces any earlier listener on the remove button. The clicked View is dropped, so the
     * callback takes no arguments.
     */
    fun setOnDismissListener(listener: () -> Unit) {
        cancelButton.setOnClickListener { listener() }
    }
}
