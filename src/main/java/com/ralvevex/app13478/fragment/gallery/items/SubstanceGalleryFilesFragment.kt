/*
 * Shows an album's files in a regular grid of three equal columns under the substance-styled
 * toolbar. It overrides only the toolbar setup, the layout manager and the layout resource, and
 * leaves item sizing to the base fragment.
 */
package com.ralvevex.app13478.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Found by the id substance_toolbar in this fragment's layout, which must contain that view.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    /**
     * Styles both the substance toolbar layout and the base toolbar together.
     */
    override fun initToolbar() = initSubstanceToolbar(menuController, substanceToolbar, toolbar)

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // A plain grid, unlike the staggered one, so every cell in a row is the same height.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_substance

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            val fragment = SubstanceGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }
}
