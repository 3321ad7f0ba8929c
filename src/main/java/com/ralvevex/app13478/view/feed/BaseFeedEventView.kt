/*
 * Binds an event feed item to a card with a photo, a description, a details button and a location,
 * and wires taps on them to event details, a map and a full-screen image. init finds the child
 * views once, so it must run before bindModel. bindModel reads the event from the model.
 * Subclasses supply the placeholder drawable and set up the details button.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {
    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        initDetailsButton()

        // The non-null assertion means this view may only be bound to models that carry an
        // eventModel, or binding throws.
        val eventModel = model.eventModel!!
        descriptionView.text = eventModel.description

        // When there is no image, the placeholder is fitted whole instead of being cropped to fill
        // the view.
        imageView.scaleType = if (eventModel.image.isNullOrEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }

        menuController.imageDownloader.downloadArtyGeekImage(imageView, eventModel.image, getPlaceholderId())

        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(eventModel.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, eventModel.location) }
        // This reads feedModel when the tap happens, not the model passed to this bind. If there
        // is no first file name, the tap does nothing.
        imageView.setOnClickListener { menuController.navigationController.goImageFullScreen(imageView, feedModel.firstFileName() ?: return@setOnClickListener) }
    }

    protected abstract fun getPlaceholderId(): Int

    abstract fun initDetailsButton()
}
