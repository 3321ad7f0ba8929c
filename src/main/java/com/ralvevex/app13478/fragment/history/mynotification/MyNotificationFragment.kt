/*
 * Shows a list of notifications in a divided RecyclerView inside a card. The host activity, cast
 * to MenuController on attach, is passed to both the adapter and the presenter. Once the view
 * exists, the fragment builds the list, creates its presenter and requests the list. The presenter
 * reports back through onNotificationReceived. An empty result hides the card, and a non-empty one
 * fills the adapter.
 */
package com.ralvevex.app13478.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13478.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card: CardView by view(R.id.card)
    private val recycler: RecyclerView by view(R.id.recycler)
    override lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var recyclerAdapter: ProfileNotificationAdapter
    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, or this cast throws ClassCastException
        // when the fragment attaches.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The !! throws if the divider drawable resource cannot be resolved.
        val dividerDrawable = ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(dividerDrawable!!))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The presenter is created and asked for data only after recyclerAdapter is assigned,
        // because onNotificationReceived writes to that lateinit adapter.
        presenter = MyNotificationPresenter(this, menuController)
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list only hides the card; the adapter keeps whatever items it was last given.
        if (notifications.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setNotification(notifications)
        } else {
            card.gone()
        }
    }

    companion object {

        fun newInstance() = MyNotificationFragment()

    }

}
