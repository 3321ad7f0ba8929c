/*
 * Shows a tappable Open Graph link preview whose layout subclasses choose, and opens the shown URL
 * with ACTION_VIEW when the view is tapped. Construction inflates the layout, looks up the four
 * child views and installs the click handler. bindModel later fills the texts and image, or hides
 * the whole view for a null model. The click handler reads the URL back from linkView, so it opens
 * whatever bindModel last wrote there.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.squareup.picasso.Picasso

abstract class BaseOgiView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This runs from the base init block before subclass properties are initialised, so it must
     * not depend on subclass state.
     */
    abstract fun getLayoutId(): Int

    private lateinit var photoView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var linkView: TextView

    init {
        inflate(context, getLayoutId(), this)
        photoView = findViewById(R.id.photo)
        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        linkView = findViewById(R.id.link)

        // The function reference receives the clicked view, which is this view itself.
        setOnClickListener(::startActivity)
    }

    // Opens the link only when some activity can handle it
    private fun startActivity(root: View) {
        val uri = Uri.parse(linkView.text.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = context.packageManager
        // Checking for a matching activity first keeps startActivity from throwing
        // ActivityNotFoundException when no app can handle the URI.
        val isActionDefined = packageManager.queryIntentActivities(intent, 0).size > 0

        if (isActionDefined) {
            root.context.startActivity(intent)
        }
    }

    fun bindModel(model: OpenGraph?) {
        // visibleIf runs on this whole view for both null and non-null models, before the early
        // return.
        visibleIf(model != null)
        if (model == null) {
            return
        }

        titleView.text = model.title
        descriptionView.text = model.description
        linkView.text = model.url
        // Each call starts a new load into photoView, and the placeholder stays visible until the
        // load finishes.
        Picasso.get()
                .load(model.image)
                .placeholder(R.drawable.image_placeholder)
                .into(photoView)
    }

    /**
     * Photo taps go to this listener instead of the root's link handler, because a child with its
     * own click listener consumes the touch.
     */
    fun setOnPhotoClickedListener(listener: (View) -> Unit) {
        photoView.setOnClickListener { listener(it) }
    }
}
