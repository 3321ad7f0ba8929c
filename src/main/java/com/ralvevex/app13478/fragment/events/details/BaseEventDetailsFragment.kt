/*
 * Builds the event details screen in lifecycle order. onAttach takes the MenuController from the
 * host activity, and onViewCreated creates the presenter with it, so onAttach must run first.
 * Loading starts with the refresh spinner shown. On success, three steps run in a fixed order that
 * subclasses can override: fillData, then initViews, then setListeners. Pull-to-refresh asks again
 * for the same id from the arguments, and errors stop the spinner and show a toast.
 */
package com.ralvevex.app13478.fragment.events.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.toast.showErrorToast
import timber.log.Timber

/**
 * Shared event details screen: loads the event whose id is in the arguments, shows its image,
 * name, description and place, and lets the user attend it. Subclasses supply the layout, the
 * toolbar title and the look of the attend button.
 */
abstract class BaseEventDetailsFragment : BaseFragment(), EventDetailsContract.View {

    /**
     * Assigned in onViewCreated. onResume and onPause read it, and both only run after the view
     * exists.
     */
    override lateinit var presenter: EventDetailsContract.Presenter

    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val imageIv: ImageView by view(R.id.image)
    private val nameTv: TextView by view(R.id.title)
    private val descriptionTv: TextView by view(R.id.description)
    protected val locationTv: TextView by view(R.id.location)
    protected val containerAttendLl: LinearLayout by view(R.id.container_attend)
    protected val attendIconIv: ImageView by view(R.id.attend_icon)
    protected val attendTv: TextView by view(R.id.attend_text)

    abstract val layoutRes: Int

    abstract fun setToolbarTitle(title: String)

    /**
     * Throws if the fragment was created without arguments.
     */
    private val eventId: Long
        get() = arguments!!.getLong(EXTRA_EVENT_ID)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is made each time the view is created, so a recreated view loads the
        // event again.
        presenter = EventDetailsPresenter(this, menuController)
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
        // The spinner is turned on before the first load. It is cleared on success, on error, or
        // when the screen pauses.
        refreshLayout.isRefreshing = true
        presenter.loadEventDetails(eventId)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the title is set again each time the screen comes back. If the
        // server title is null or empty, the EVENTS string is used instead.
        setToolbarTitle(presenter.serverTitle().takeIfNotNullNorEmpty() ?: getString(R.string.EVENTS))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        refreshLayout.isRefreshing = false
        presenter.onPause()
    }

    override fun onRefresh() {
        presenter.loadEventDetails(eventId)
    }

    override fun onLoadEventSuccess(event: Event) {
        Timber.d("onLoadEventSuccess")
        refreshLayout.isRefreshing = false
        fillData(event)
        // fillData has already run before initViews and setListeners are called, so overrides of
        // those two can rely on the views being filled.
        initViews(event)
        setListeners(event)
    }

    override fun onRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        context?.showErrorToast(errorId, errorMsg)
    }

    protected open fun fillData(event: Event) {
        nameTv.text = event.name
        descriptionTv.text = event.description
        locationTv.text = event.location.address
        menuController.imageDownloader.downloadArtyGeekImage(imageIv, event.image, R.drawable.image_placeholder)
    }

    /**
     * The attend button is there while the event can be joined or has been joined.
     */
    protected open fun initViews(event: Event) {
        // Example: canSubscribe false and isSubscribed true still shows the button. Only false for
        // both hides it.
        containerAttendLl.visibleIf(event.canSubscribe || event.isSubscribed)
    }

    protected open fun setListeners(event: Event) {
        // The event is not passed to the click; the presenter handles the attend action itself.
        containerAttendLl.setOnClickListener { presenter.onEventAttendClicked() }
    }

    override fun isDrawerEnabled(): Boolean = false

    companion object {
        val TAG: String = BaseEventDetailsFragment::class.java.simpleName

        /**
         * The key the subclasses' newInstance methods store the event id under.
         */
        const val EXTRA_EVENT_ID = "EXTRA_EVENT_ID"
    }
}
