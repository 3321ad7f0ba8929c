/*
 * Shows the user's loyalty entries in a card that holds a vertical list with dividers. Setup runs
 * in onViewCreated: it configures the recycler and its adapter first, then builds the presenter
 * and asks it for the list. The host activity must be a MenuController, because onAttach casts to
 * it and later steps use it.
 */
package com.ralvevex.app13478.fragment.history.myloyalty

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
import com.ralvevex.app13478.model.account.MyLoyaltyModel
import com.ralvevex.app13478.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible

import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private val recycler: RecyclerView by view(R.id.recycler)
    private val card: CardView by view(R.id.card)

    override lateinit var presenter: MyLoyaltyContract.Presenter

    private lateinit var recyclerAdapter: ProfileLoyaltyAdapter

    private lateinit var menuController: MenuController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws if the host activity does not implement MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The non-null assertion throws if the divider drawable cannot be loaded.
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context, R.drawable.recycler_profile_line_divider)!!))
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // Built after the adapter is assigned, because onLoyaltyReceived uses the lateinit adapter
        // and would throw if it ran before the adapter was set.
        presenter = MyLoyaltyPresenter(this, menuController)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // Example: an empty list hides the whole card rather than showing an empty list; three
        // items make the card visible and fill the adapter.
        if (loyalties.isNotEmpty()) {
            card.visible()
            recyclerAdapter.setLoyalties(loyalties)
        } else card.gone()
    }

    companion object {
        fun newInstance() = MyLoyaltyFragment()
    }
}
