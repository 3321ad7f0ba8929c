/*
 * Base list row for events: bind sets the title, shows either the placeholder or the image, asks
 * the controller's image downloader to load the picture, and then installs click listeners.
 * Subclasses override bind and initListeners and call super, so the base steps always run first.
 */
package com.ralvevex.app13478.recycler.holder.event.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media.R
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.FullscreenImageActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.util.extension.android.visibleIf

import timber.log.Timber

abstract class BaseEventViewHolder(itemView: View, protected val menuController: MenuController,
                                   protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
                                   protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener)
    : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(com.ralvevex.app13478.R.id.image)
    protected val locationView: TextView = itemView.findViewById(com.ralvevex.app13478.R.id.location)
    protected val containerFinished: LinearLayout = itemView.findViewById(com.ralvevex.app13478.R.id.container_finished)
    private val placeholderView: View = itemView.findViewById(com.ralvevex.app13478.R.id.placeholder)

    open fun bind(event: Event) {
        titleView.text = event.name
        // Placeholder and image are exact opposites: a null or empty image shows only the
        // placeholder, and any other string shows only the image.
        placeholderView.visibleIf(event.image.isNullOrEmpty())
        imageView.visibleIf(!event.image.isNullOrEmpty())
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        // Listeners come last so that each rebind replaces the earlier handlers with ones that
        // capture the newly bound event.
        initListeners(event)
    }

    open fun initListeners(event: Event) {
        imageView.setOnClickListener {
            Timber.d("onImageClicked")
            // The listener is set even when the image is hidden, and event.image must be non-null
            // when a click reaches it.
            FullscreenImageActivity.start(menuController.activity, imageView, event.image!!)
        }
    }
}
