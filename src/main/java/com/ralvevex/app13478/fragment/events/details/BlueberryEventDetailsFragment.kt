/*
 * Renders an event's details in the blueberry style on top of BaseEventDetailsFragment, adding a
 * date line, an address, share and location actions, and an attend button. fillData, initViews and
 * setListeners each call their base versions first and then add the styled parts. The attend
 * button has two looks: subscribed, with a brand-coloured fill and white text, and not subscribed,
 * with a white fill and brand-coloured text and icon. initViews picks the look from
 * event.isSubscribed, and the subscribe callbacks switch between the two through
 * initAttendTextView.
 */
package com.ralvevex.app13478.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.getDefaultDate
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.preventMultipleClick
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override val layoutRes: Int = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        dateView.text = event.startDate.getDefaultDate()
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        val brandColor = menuController.brandColor
        // The outline takes the brand colour in both states; only the fill changes below.
        containerAttendLl.colorizeBackgroundStroke(brandColor)

        if (event.isSubscribed) {
            initAttendTextView(
                containerAttendColor = brandColor,
                drawableRes = R.drawable.ic_event_blueberry_attended,
                textRes = R.string.ATTENDING,
                textColor = Color.WHITE
            )
        } else {
            initAttendTextView(
                containerAttendColor = Color.WHITE,
                drawableRes = R.drawable.ic_event_blueberry_attend,
                textRes = R.string.ATTEND,
                textColor = brandColor
            )
            // Only the not-attending icon is tinted, and only after it has been set, so that it
            // matches the brand-coloured text. The attended icon keeps its own colours on the
            // brand fill.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }

    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        with(containerShare) {
            setOnClickListener {
                Timber.d("onShareClicked")
                preventMultipleClick(it)
                presenter.shareEvent(this@BlueberryEventDetailsFragment, event)
            }
        }
        with(containerLocation) {
            setOnClickListener {
                Timber.d("onLocationClicked")
                preventMultipleClick(it)
                // context!! throws if the fragment is no longer attached when the click arrives.
                MapActivity.showLocation(this@BlueberryEventDetailsFragment.context!!, event.location)
            }
        }
    }

    /**
     * Applies one attend look: the container fill, the icon, the label and the label colour.
     * Callers pass one of two fixed combinations.
     */
    private fun initAttendTextView(containerAttendColor: Int, drawableRes: Int, textRes: Int, textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.text = attendTv.context.getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Gives the same look as the subscribed branch of initViews; the event itself is not reread.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(
            containerAttendColor = menuController.brandColor,
            drawableRes = R.drawable.ic_event_blueberry_attended,
            textRes = R.string.ATTENDING,
            textColor = Color.WHITE
        )
    }

    /**
     * Gives the same look as the not-subscribed branch of initViews, including the icon tint that
     * initAttendTextView does not apply.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(
            containerAttendColor = Color.WHITE,
            drawableRes = R.drawable.ic_event_blueberry_attend,
            textRes = R.string.ATTEND,
            textColor = brandColor
        )
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()
            val bundle = Bundle()
            // The id is stored under this key, so whatever reads the arguments must use the same
            // string.
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
