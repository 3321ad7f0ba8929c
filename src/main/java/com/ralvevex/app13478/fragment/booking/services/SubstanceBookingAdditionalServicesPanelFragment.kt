/*
 * Shows a bottom sheet with a horizontal list of additional services and a next button. A caller
 * creates the panel with newInstance, sets the three listeners and calls setAdditions, which packs
 * the services, category name and description into arguments. onViewCreated then builds the list
 * adapter, which reports each item click to the item listener, and reads those arguments back. The
 * next button hands the category name and description to its listener, and each dismissal tells
 * the collapse listener.
 */
package com.ralvevex.app13478.fragment.booking.services

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13478.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

class SubstanceBookingAdditionalServicesPanelFragment : BottomSheetDialogFragment() {

    interface OnBookingServiceNextButtonClickListener {
        fun onBookingServiceNextButtonClicked(categoryName: String, description: String)
    }

    interface OnAdditionalServiceItemClickListener {
        fun onAdditionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean)
    }

    interface OnPanelCollapsedListener {
        fun onPanelCollapsed()
    }

    /**
     * Taken from the host activity in onAttach; it gives the button its brand gradient and is
     * passed to the adapter.
     */
    private lateinit var menuController: MenuController

    /**
     * The three listeners live only in memory, not in arguments, so each must be set before the
     * view is created; reading one that is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener
    private lateinit var onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener
    private lateinit var onPanelCollapsedListener: OnPanelCollapsedListener

    private lateinit var additionalRecyclerAdapter: AdditionalServiceAdapter

    private val additionalServicesRv: RecyclerView by view(R.id.recycler_additional_services)
    private val nextBtn: Button by view(R.id.next_button)

    /**
     * Filled from arguments in onViewCreated; the name is required, while a missing description
     * becomes an empty string.
     */
    private lateinit var categoryName: String
    private lateinit var description: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_booking_additional_services_panel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A panel the system restored has none of its listeners, so it closes at once.
        if (!::onPanelCollapsedListener.isInitialized) return dismiss()
        // Runs before the arguments block below, which fills the adapter this call creates.
        initAdditionalRecyclerView()
        // Throws NullPointerException when setAdditions was never called, because arguments is
        // then null.
        categoryName = arguments?.getString(EXTRA_CATEGORY_NAME)!!
        description = arguments?.getString(EXTRA_DESCRIPTION) ?: ""

        nextBtn.background = substanceButtonBg(nextBtn.resources,
            menuController.brandGradient)
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener
                    .onBookingServiceNextButtonClicked(categoryName, description)
        }

        // A missing list key gives an empty list; toList copies the parcelled list before it
        // reaches the adapter.
        arguments?.let {
            val additions: List<AdditionalService> = it.getParcelableArrayList<AdditionalService>(EXTRA_ADDITIONAL_SERVICES)?.toList() ?: emptyList()
            additionalRecyclerAdapter.setAdditionalServices(additions)
            additionalRecyclerAdapter.unSelectAll()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Guarded because a restored panel dismisses itself before any listener exists; without
        // the check this would throw.
        if (::onPanelCollapsedListener.isInitialized) onPanelCollapsedListener.onPanelCollapsed()
    }

    private fun initAdditionalRecyclerView() {
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        additionalServicesRv.setHasFixedSize(true)
        val context: Context = additionalServicesRv.context

        val additionalLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        additionalServicesRv.layoutManager = additionalLayoutManager
        // The bound reference captures the listener set at this moment, so a later
        // setOnAdditionalServiceClickListener call does not reach an adapter that is already
        // built.
        additionalRecyclerAdapter = AdditionalServiceAdapter(menuController,
            onAdditionalServiceItemClickListener::onAdditionalServiceItemClick)

        val additionalRecyclerDecor = HorizontalSpaceItemDecoration(context)
        additionalServicesRv.addItemDecoration(additionalRecyclerDecor)
        additionalServicesRv.adapter = additionalRecyclerAdapter
    }

    fun setOnNextButtonClickListener(onBookingServiceNextButtonClickListener: OnBookingServiceNextButtonClickListener) {
        this.onBookingServiceNextButtonClickListener = onBookingServiceNextButtonClickListener
    }

    fun setOnAdditionalServiceClickListener(onAdditionalServiceItemClickListener: OnAdditionalServiceItemClickListener) {
        this.onAdditionalServiceItemClickListener = onAdditionalServiceItemClickListener
    }

    fun setOnPanelCollapsedListener(onPanelCollapsedListener: OnPanelCollapsedListener) {
        this.onPanelCollapsedListener = onPanelCollapsedListener
    }

    /**
     * Replaces any earlier arguments. The list is cast to ArrayList, so it must be one at runtime
     * or the cast throws ClassCastException.
     */
    fun setAdditions(additionalServices: List<AdditionalService>, categoryName: String, description: String) {
        val b = Bundle().apply {
            putParcelableArrayList(EXTRA_ADDITIONAL_SERVICES, additionalServices as ArrayList<AdditionalService>)
            putString(EXTRA_CATEGORY_NAME, categoryName)
            putString(EXTRA_DESCRIPTION, description)
        }
        arguments = b
    }

    companion object {

        private const val EXTRA_ADDITIONAL_SERVICES = "EXTRA_ADDITIONAL_SERVICES"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"
        private const val EXTRA_DESCRIPTION = "EXTRA_DESCRIPTION"

        val TAG = SubstanceBookingAdditionalServicesPanelFragment::class.java.simpleName

        /**
         * Returns a bare panel; its arguments and listeners come later through the setters.
         */
        fun newInstance(): SubstanceBookingAdditionalServicesPanelFragment {
            return SubstanceBookingAdditionalServicesPanelFragment()
        }
    }
}
