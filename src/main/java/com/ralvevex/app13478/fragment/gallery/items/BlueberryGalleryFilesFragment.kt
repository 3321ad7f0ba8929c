/*
 * Shows an album's files in a vertical staggered grid of three columns, where each cell has the
 * same width and a random height. Sizes are cached in itemSizes and extended by the presenter's
 * generateStaggeredItemSizes as the file list grows, so cells already shown keep their heights.
 */
package com.ralvevex.app13478.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.util.extension.android.getScreenWidth
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Integer third of the screen width, so 1080 px gives 360 per cell. It is lazy, so it is read
     * only once the fragment has an activity, and the !! throws if it is read while detached.
     */
    private val itemWidth by lazy { activity!!.getScreenWidth() / SPAN_COUNT }
    /**
     * Kept between calls so earlier cells do not get new random heights on each reload.
     */
    private val itemSizes = mutableListOf<ViewGroup.LayoutParams>()

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun getItemSizes(): MutableList<ViewGroup.LayoutParams> {
        // Start over when the file list got shorter, then add sizes for the files not yet sized
        if ((albumFiles.size - itemSizes.size) < 0) {
            itemSizes.clear()
        }
        // Asks only for the missing sizes: with 14 files and 10 cached, 4 are added, and with
        // equal counts none are. After a clear, the whole list is regenerated.
        itemSizes.addAll(presenter.generateStaggeredItemSizes(resources, albumFiles.size - itemSizes.size, itemWidth))
        return itemSizes
    }

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_blueberry

    companion object {
        private const val SPAN_COUNT = 3

        @JvmStatic
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            // The album, which may be null, is packed into the arguments through the base class
            // helper.
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }
}
