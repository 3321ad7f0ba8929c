/*
 * Substance-styled event card. It gives the base event view its own layout and placeholder
 * drawable, and finds an extra time-and-place text view once the base init has run. On each bind
 * it writes the event's start date and address into that view. The details button gets the brand
 * gradient background.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    /**
     * A drawable resource id that the base view reads through getPlaceholderId.
     */
    private val placeholderId = R.drawable.ic_substance_placeholder

    private lateinit var timePlaceView: TextView

    override fun getPlaceholderId(): Int {
        return placeholderId
    }

    override fun init() {
        super.init()

        timePlaceView = findViewById(R.id.event_time_place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // Binding assumes the feed item carries an event model; a null one throws.
        val eventModel = model.eventModel!!
        val dateString = eventModel.startDate.getDefaultDate()
        // Date first, then address after a comma and a space, so date "D" and address "A" give "D,
        // A".
        timePlaceView.text = "$dateString, ${eventModel.location.address}"
    }

    override fun initDetailsButton() {
        detailsButton.background = detailsButton.resources.substanceButtonBg(menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_event_substance_layout
    }
}
