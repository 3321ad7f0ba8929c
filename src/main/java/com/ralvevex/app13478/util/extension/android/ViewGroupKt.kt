package com.ralvevex.app13478.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates with this group's layout params but leaves the view unattached, as a RecyclerView
 * holder needs.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Inflates the layout as this group's children and returns the group itself.
 */
fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View = inflate(layoutRes, true)
