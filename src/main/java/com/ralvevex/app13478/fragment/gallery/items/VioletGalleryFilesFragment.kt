/*
 * Shows an album's files in a two-column grid in violet style. It extends the base fragment's
 * recycler styling with a transparent background, equal spacing before and after items, and no
 * vertical scroll bar.
 */
package com.ralvevex.app13478.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13478.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * Each call adds two more decorations, so calling it twice on one recycler would double the
     * spacing.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        // getDimension gives pixels as a float, and toInt truncates, so 12.75 becomes 12. The same
        // margin is used for the space before and after items.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(recycler.resources
                .getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(recycler.resources
                .getDimension(R.dimen.item_file_violet_card_margin).toInt()))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_violet

    companion object {
        /**
         * Two columns here, while the other styles use three.
         */
        private const val SPAN_COUNT = 2

        @JvmStatic
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            val fragment = VioletGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }
}
