/*
 * Blueberry-style event list row that adds an attend button to the finished-event holder. bind
 * runs the parent binding, then styles the button by subscription state through initViews. The
 * initListeners override, reached from the base bind, sends a click that asks for the opposite
 * state.
 */
package com.ralvevex.app13478.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.visibleIf

import timber.log.Timber

class EventDefaultBlueberryViewHolder(itemView: View, menuController: MenuController,
                                      onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                      private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
                                      onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        // The outline always uses the brand color, and only the fill, icon and text change between
        // states.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // Subscribed rows get a brand-filled button with white text, and the others get a white
        // fill with brand-colored text.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // The tint comes after initViews because that call replaces the icon drawable, so an
            // earlier tint would be lost.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
        // Shown only when the subscribe ability and the current subscription state differ
        containerAttendLl.visibleIf(event.canSubscribe && !event.isSubscribed
            || !event.canSubscribe && event.isSubscribed)
    }

    /**
     * Applies one button state: fill color, icon resource, string resource and text color.
     */
    private fun initViews(attendShapeColor: Int, attendIcon: Int, attendText: Int, attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        super.initListeners(event)
        containerAttendLl.setOnClickListener {
            Timber.d("onAttendClicked")
            // The click sends the inverse of the current state, so isSubscribed false sends true.
            // It uses the event captured at bind time, so the row must be rebound once the state
            // changes.
            onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
        }
    }
}
