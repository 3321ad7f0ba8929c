/*
 * A scroll listener for endless lists, built through its Builder. On each downward scroll it
 * checks whether the last item is visible and asks bottomChecker whether a load may start. The
 * listener keeps no loading flag, so bottomChecker has to say no while a page is on its way.
 */
package com.ralvevex.app13478.util.listener

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list is scrolled down to its last item: if the checker allows a
 * load, the loader view is shown and the action runs. Hiding the loader is up to whoever gets the
 * page.
 */
class PaginationScrollListener private constructor(
        private val bottomLoader: View?,
        private val bottomChecker: () -> Boolean,
        private val bottomAction: () -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and layout passes with dy 0 never start a load.
        if (dy <= 0) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        // With 20 items, a last visible position of 19 triggers a load. NO_POSITION means the list
        // is empty or not laid out yet.
        if (lastVisible != RecyclerView.NO_POSITION && lastVisible >= layoutManager.itemCount - 1 && bottomChecker()) {
            bottomLoader?.visibility = View.VISIBLE
            bottomAction()
        }
    }

    class Builder {
        private var bottomLoader: View? = null
        /**
         * A Builder without setBottomChecker never loads.
         */
        private var bottomChecker: () -> Boolean = { false }
        private var bottomAction: () -> Unit = {}

        fun setBottomLoader(loader: View) = apply { bottomLoader = loader }

        fun setBottomChecker(checker: () -> Boolean) = apply { bottomChecker = checker }

        fun setBottomAction(action: () -> Unit) = apply { bottomAction = action }

        fun build() = PaginationScrollListener(bottomLoader, bottomChecker, bottomAction)
    }
}
