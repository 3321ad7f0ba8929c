/*
 * Shows the event list under a SubstanceToolbarLayout header with a line between rows. It fills
 * the same BaseEventsFragment hooks as the other style: layout, title, recycler decoration and
 * adapter. Titles go to the custom header, not to the base toolbar. Loading, paging and clicks are
 * left to the base class.
 */
package com.ralvevex.app13478.fragment.events.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13478.recycler.adapter.event.list.SubstanceEventAdapter
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceEventsFragment : BaseEventsFragment() {

    /**
     * Public and lazily bound from the layout, so it is only usable once the view has been
     * created.
     */
    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutRes: Int = R.layout.fragment_events_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Links the custom header with the base toolbar after the base view setup has run.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        // Writes to the custom header, so the base toolbar's own title is left unchanged.
        substanceToolbar.setTitle(title)
    }

    override fun initRecycler() {
        super.initRecycler()
        // A vertical divider between rows, in place of the spacing used by the other style.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
    }

    override fun getRecyclerAdapter(menuController: MenuController, onEventItemClickListener: BaseEventAdapter.OnEventItemClickListener, onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener, onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener, onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener) =
            SubstanceEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)

    companion object {

        // Given an explicit String type, and set to the fully qualified class name.
        val TAG: String = SubstanceEventsFragment::class.java.name

        fun newInstance(): SubstanceEventsFragment = SubstanceEventsFragment()
    }
}
