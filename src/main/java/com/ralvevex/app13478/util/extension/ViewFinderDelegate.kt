/*
 * A property delegate that looks a view up by id on first read and caches it per owner root, so
 * repeated reads skip findViewById. ViewFinderDelegate wraps it for views that must exist.
 */
package com.ralvevex.app13478.util.extension

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * `val x: T by view(R.id.x)`: finds the view by id in the owner's views — a View itself, an
 * Activity's window, a Fragment's view, a ViewHolder's item view or a Dialog's window — and keeps it
 * until the owner's root view changes (a Fragment's view is made anew after it was destroyed).
 */
open class OptionalViewFinderDelegate<T : View>(private val id: Int) : ReadOnlyProperty<Any, T?> {
    /**
     * The root the cached view was found in; it is compared on each read.
     */
    private var root: View? = null
    private var view: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T? {
        val root = rootView(thisRef)
        // Identity, not equality, of the root decides reuse. A view that is not found is searched
        // again on every read rather than cached as missing.
        if (root !== this.root || view == null) {
            this.root = root
            view = root.findViewById(id)
        }
        return view
    }

    private fun rootView(owner: Any): View = when (owner) {
        is View -> owner
        is Activity -> owner.window.decorView
        // A late callback after the fragment's view was destroyed still finds the views it had.
        is Fragment -> owner.view ?: root ?: owner.requireView()
        is RecyclerView.ViewHolder -> owner.itemView
        is Dialog -> owner.window!!.decorView
        else -> throw IllegalArgumentException("Can't find views in ${owner.javaClass.name}")
    }
}

/**
 * Non-null variant: a missing view throws IllegalStateException naming the property and the owner
 * class.
 */
class ViewFinderDelegate<T : View>(id: Int) : ReadOnlyProperty<Any, T> {
    private val optional = OptionalViewFinderDelegate<T>(id)

    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        optional.getValue(thisRef, property)
            ?: throw IllegalStateException("View for '${property.name}' not found in ${thisRef.javaClass.simpleName}")
}
