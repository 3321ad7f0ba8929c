/*
 * The violet-style event card. It adds the event's start time and address under the shared event
 * content, shows the shared placeholder picture, and gives the details button a filled background
 * in the brand colour.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton
import com.ralvevex.app13478.view.feed.BaseFeedEventView

/**
 * Event post in the violet feed style: the start time and place under the event, and a filled
 * details button in the brand colour.
 */
class VioletFeedEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    override fun getLayoutId() = R.layout.feed_event_violet_layout

    /**
     * The drawable shown for the event picture in this style.
     */
    override fun getPlaceholderId() = R.drawable.image_placeholder

    /**
     * super.init runs first so the shared event views exist before the style's own time and place
     * views are found.
     */
    override fun init() {
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Bind this view only with event items, because a missing eventModel throws here.
        val eventModel = model.eventModel!!
        // The start date goes through the app's default date format, and the place line shows the
        // location's address.
        timeView.text = eventModel.startDate.getDefaultDate()
        placeView.text = eventModel.location.address
    }

    /**
     * Styling hook from BaseFeedEventView, applied to its details button with the brand colour.
     */
    override fun initDetailsButton() {
        detailsButton.background = violetDreamsButton(resources, menuController.brandColor)
    }
}
