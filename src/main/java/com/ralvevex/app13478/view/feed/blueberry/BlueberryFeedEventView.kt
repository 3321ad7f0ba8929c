/*
 * Event post view in the blueberry style. It adds time and place text views to the base event view
 * and fills them from the event model after the base binding. It also styles the details button
 * with a bordered background and text colour from the brand colour.
 */
package com.ralvevex.app13478.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13478.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13478.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) :
        BaseFeedEventView(context, attrs, defStyleAttr) {

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout
    override fun getPlaceholderId() = R.drawable.ic_blueberry_placeholder

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView

    /**
     * time and place are looked up after super.init(), so the layout from getLayoutId must contain
     * both ids.
     */
    override fun init() {
        super.init()

        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    /**
     * The model must carry an eventModel or the !! throws. The start date is formatted with
     * getDefaultDate, and the place shows only the location's address.
     */
    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        val eventModel = model.eventModel!!
        timeView.text = eventModel.startDate.getDefaultDate()
        placeView.text = eventModel.location.address
    }

    /**
     * This applies the same bordered brand-colour styling that the blueberry booking and coupon
     * views use on their buttons.
     */
    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }
}
