/*
 * Renders event details in the substance style on top of BaseEventDetailsFragment. The overrides
 * of fillData, initViews and setListeners each call the base version first, then rewrite the
 * location line, style the attend button and add share and map click handlers. The attend button
 * has two looks: a gradient fill with white text when attending, and a gradient outline with the
 * primary substance text colour otherwise. initContainerAttend applies either look, and the
 * subscribe callbacks apply them again so the button follows the presenter's flipped state without
 * a reload.
 */
package com.ralvevex.app13478.fragment.events.details

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    private val substanceToolbar:SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val share:ImageView by view(R.id.share)

    override val layoutRes: Int
        get() = R.layout.fragment_event_details_substance

    override fun setToolbarTitle(title:String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated, so the toolbar is already set up when the base class
        // does its view setup.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        // Replaces the location text written by super.fillData with the start date as a short
        // month name and two-digit day, then a comma and the address.
        locationTv.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // Chooses the attend button's look from the event's subscription state when the views are
        // first filled.
        if (event.isSubscribed) {
            val bgButtonAttending = substanceButtonBg(resources, menuController.brandGradient)
            initContainerAttend(bgButtonAttending, R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
            initContainerAttend(bgContainerAttend, R.drawable.ic_event_substance_attend, R.string.ATTEND,
                    ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Timber.d("onShareClicked")
                preventMultipleClick(share)
                // The event passed here is the one given to setListeners, so it does not reflect
                // later subscription changes made by the presenter.
                presenter.shareEvent(this@SubstanceEventDetailsFragment, event)
            }
        })
        locationTv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                Timber.d("onLocationClicked")
                preventMultipleClick(locationTv)
                // context!! throws if the fragment is detached when the click arrives.
                MapActivity.showLocation(context!!, event.location)
            }
        })
    }

    /**
     * Sets the background, icon, label and label colour together, so the four always match one
     * attend state.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, @DrawableRes attendIcon:Int, @StringRes attendText:Int,
                                    @ColorInt attendColor:Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    /**
     * Matches the subscribed look from initViews once the presenter has flipped its cached flags.
     */
    override fun onSubscribeSuccess() {
        val bgButtonAttending = substanceButtonBg(resources, menuController.brandGradient)
        initContainerAttend(bgButtonAttending, R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Restores the outlined, not-attending look that initViews uses for unsubscribed events.
     */
    override fun onUnSubscribeSuccess() {
        val bgContainerAttend = substanceButtonStrokeBg(resources, menuController.brandGradient)
        initContainerAttend(bgContainerAttend, R.drawable.ic_event_substance_attend, R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
    }

    companion object {
        private val TAG = SubstanceEventDetailsFragment::class.java.name

        /**
         * The id is stored under this key, so any code reading the fragment arguments must use the
         * same string.
         */
        fun newInstance(eventId:Long) = SubstanceEventDetailsFragment().apply {
            arguments = Bundle().apply {
                putLong("EXTRA_EVENT_ID", eventId)
            }
        }
    }
}
