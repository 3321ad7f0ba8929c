/*
 * Shows the event list with a plain toolbar, a styled status bar and vertical spacing between
 * items. It plugs into BaseEventsFragment by overriding its layout, title, recycler setup and
 * adapter hooks. The shared base does the loading and click handling. This class only changes how
 * things look and which adapter draws each row.
 */
package com.ralvevex.app13478.fragment.events.list

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.recycler.adapter.event.list.BlueberryEventAdapter
import com.ralvevex.app13478.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

class BlueberryEventsFragment : BaseEventsFragment() {

    /**
     * Resolved lazily from the inflated layout, so it can only be read once the fragment's view
     * exists.
     */
    private val statusBar: View by view(R.id.status_bar)

    override val layoutRes: Int = R.layout.fragment_events_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the base setup is finished before the toolbar and
        // status bar are styled with the menu controller.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initRecycler() {
        super.initRecycler()
        // Added after the base recycler setup, so spacing goes on top of whatever that setup
        // configured.
        recyclerView.addItemDecoration(VerticalSpaceItemDecoration(context))
    }

    /**
     * Hands all four listeners straight through, so click routing stays the same across both event
     * adapters.
     */
    override fun getRecyclerAdapter(menuController: MenuController, onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener, onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener, onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener, onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            BlueberryEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)

    companion object {

        // The fully qualified class name, which differs for each fragment class.
        val TAG = BlueberryEventsFragment::class.java.name

        fun newInstance(): BlueberryEventsFragment {
            return BlueberryEventsFragment()
        }
    }
}
