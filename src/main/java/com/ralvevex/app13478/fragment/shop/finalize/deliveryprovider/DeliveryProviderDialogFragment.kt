/*
 * Reads the providers from the arguments, while newInstance sets the listener directly on the
 * instance, outside the bundle. The adapter binds each provider with the current currency and a
 * flag for whether its position equals selectedPosition. A click moves selectedPosition, redraws
 * every row and calls the listener if one is set. A dialog recreated from its bundle has no
 * listener, and neither selectedPosition nor the listener is saved. After recreation, clicks only
 * move the mark, and the mark starts again on the first row.
 */
package com.ralvevex.app13478.fragment.shop.finalize.deliveryprovider

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13478.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import timber.log.Timber

/**
 * Lists the delivery providers of the checkout with their shipping price; tapping one marks it and
 * hands it to the listener. The first provider is marked until another is chosen. The listener is
 * kept only as a field, like the checkout that creates this dialog.
 */
class DeliveryProviderDialogFragment : DialogFragment() {

    private val providersRv: RecyclerView by view(R.id.delivery_providers_recycler)

    private lateinit var menuController: MenuController
    /**
     * Set only by newInstance; checked with isInitialized before every call.
     */
    private lateinit var onDeliveryChangedListener: (DeliveryProvider) -> Unit
    /**
     * A list index. 0 marks the first provider; an empty list marks nothing.
     */
    private var selectedPosition = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_delivery_provider_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // If the arguments or the key are missing, the list is empty and the dialog shows no rows.
        val providers = arguments?.getParcelableArrayList<DeliveryProvider>(EXTRA_PROVIDERS) ?: arrayListOf()
        providersRv.layoutManager = LinearLayoutManager(context)
        providersRv.adapter = ProvidersAdapter(providers)
    }

    private inner class ProvidersAdapter(private val providers: List<DeliveryProvider>)
        : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

        /**
         * The shop template supplies the view holder, so the template decides how a row looks.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDeliveryProviderViewHolder =
                menuController.shopTemplate.getDeliveryProviderViewHolder(LayoutInflater.from(parent.context), parent)

        override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
            // The last argument is true for at most one row, the one at selectedPosition.
            holder.bind(providers[position], menuController.currency, position == selectedPosition)
            holder.itemView.setOnClickListener {
                // The position is captured when the row is bound. notifyDataSetChanged rebinds
                // every row, which clears the old mark and sets new click listeners.
                selectedPosition = position
                notifyDataSetChanged()
                if (::onDeliveryChangedListener.isInitialized) onDeliveryChangedListener(providers[position])
            }
        }

        override fun getItemCount() = providers.size
    }

    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName

        private const val EXTRA_PROVIDERS = "EXTRA_PROVIDERS"

        /**
         * Takes an ArrayList because Bundle.putParcelableArrayList requires one.
         */
        fun newInstance(providers: ArrayList<DeliveryProvider>,
                        onDeliveryChangedListener: (DeliveryProvider) -> Unit) = DeliveryProviderDialogFragment().apply {
            this.onDeliveryChangedListener = onDeliveryChangedListener
            arguments = Bundle().apply { putParcelableArrayList(EXTRA_PROVIDERS, providers) }
        }
    }
}
