/*
 * Shows a product's description entries as a vertical list on a screen whose layout, cart menu and
 * title come from subclasses. A subclass factory stores the entries through getArgumentsBundle.
 * onCreate binds the host activity as menuController, onCreateView inflates the subclass layout,
 * and onViewCreated reads the entries back, sets the title and fills the list. The drawer stays
 * disabled.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.MenuRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {
    companion object {
        /**
         * The bundle key is written by getArgumentsBundle and read in onViewCreated.
         */
        private const val DETAILS_LIST_PREF = "DETAILS_LIST_PREF"
        val TAG = BaseAboutProductFragment::class.java.name
    }

    private var aboutProductModels: ArrayList<Description>? = null
    private val aboutProductRv by view<RecyclerView>(R.id.about_product_recycler)

    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The host must be a MenuActivity or this cast throws; subclasses use menuController from
        // onViewCreated onward.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // This runs after inflation, so subclasses can find their toolbar through requireView().
        setTitle(getString(R.string.DETAILS))
        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // This runs each time the menu is prepared, so the cart counter is refreshed on every
        // invalidation.
        val productCartManager = menuController.productCartManager
        productCartManager.updateCounter(menu, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun isDrawerEnabled() = false

    private fun initRecycler() {
        val manager = LinearLayoutManager(context)
        val adapter = AboutProductRecyclerAdapter(menuController)

        // With null or empty entries the list gets no layout manager or adapter and stays blank.
        // With three entries, both are attached and all three go to the adapter.
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRv.layoutManager = manager
            aboutProductRv.adapter = adapter
            adapter.updateList(it)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuId(): Int

    protected abstract fun setTitle(title: String)

    /**
     * The list is copied into an ArrayList because putParcelableArrayList accepts only that type.
     */
    protected fun getArgumentsBundle(aboutProductModels: List<Description>): Bundle {
        return Bundle().apply {
            putParcelableArrayList(DETAILS_LIST_PREF, ArrayList(aboutProductModels))
        }
    }
}
