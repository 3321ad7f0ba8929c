/*
 * Shows an event row with an attend toggle. bind writes the start date and address into the
 * location view and styles the attend button by subscription state with the menu controller's
 * brand gradient. It also decides whether the attend button or the finished marker is visible.
 * initListeners sends share, location and attend taps to the adapter's listeners, and initViews
 * applies background, icon, text and text color to the attend button in one place.
 */
package com.ralvevex.app13478.recycler.holder.event.list

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg
import org.joda.time.LocalDateTime
import timber.log.Timber

class EventSubstanceViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : BaseEventViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val shareIv = itemView.findViewById<ImageView>(R.id.share)
    private val containerAttendLl = itemView.findViewById<LinearLayout>(R.id.container_attend)
    private val attendIconIv = itemView.findViewById<ImageView>(R.id.attend_icon)
    private val attendTv = itemView.findViewById<TextView>(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)

        // Joda formats the date as a month abbreviation and a two-digit day, so a 5 March start
        // gives "Mar 05, " followed by the address.
        val dateSpannable = event.startDate.toString("MMM dd") + ", " + event.location.address
        locationView.text = dateSpannable

        // Subscribed events get the filled brand background, white text and the attended icon;
        // others get the outlined background and the primary substance text color.
        if (event.isSubscribed) {
            initViews(
                substanceButtonBg(itemView.resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attended,
                R.string.ATTENDING,
                Color.WHITE
            )
        } else {
            initViews(
                substanceButtonStrokeBg(itemView.resources, menuController.brandGradient),
                R.drawable.ic_event_substance_attend,
                R.string.ATTEND,
                ContextCompat.getColor(itemView.context, R.color.text_color_primary_substance)
            )
        }

        // An event is finished once its end date has passed; with no end date it counts as
        // finished one day after its start, so a start two days ago with no end is finished.
        val isEventFinished = ((event.endDate != null) && (event.endDate!!.isBefore(LocalDateTime.now()))) ||
                ((event.endDate == null) && (event.startDate.plusDays(1).isBefore(LocalDateTime.now())))

        // Shown only when exactly one of canSubscribe and isSubscribed is true and the event is
        // not finished; both true or both false hide it.
        containerAttendLl.visibleIf((event.canSubscribe && !event.isSubscribed || !event.canSubscribe && event.isSubscribed) && !isEventFinished)
        containerFinished.visibleIf(isEventFinished)
    }

    private fun initViews(
        bgContainerAttend: StateListDrawable,
        attendIcon: Int,
        attendText: Int,
        attendColor: Int
    ) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        shareIv.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(shareIv)
            onEventShareItemClickListener.onEventShareItemClick(event)
        }
        locationView.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationView)
            onEventLocationClickListener.onEventLocationClick(event)
        }
        // Asks the listener to flip the subscription: a subscribed event sends false, an
        // unsubscribed one sends true.
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
