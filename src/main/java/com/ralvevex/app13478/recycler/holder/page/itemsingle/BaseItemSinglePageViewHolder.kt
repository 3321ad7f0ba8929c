/*
 * Shows a section's attachments either as one image or as a swipeable pager, and sends taps on
 * them to the full-screen gallery. initSectionPhotos converts the attachments into GeekFile
 * objects, stores them in files and picks the layout by how many there are. The hide and setup
 * hooks are open so that subclasses can add views such as a page indicator. Every gallery call
 * passes the files property as it stands when tapped, so a tap opens the list from the latest
 * bind.
 */
package com.ralvevex.app13478.recycler.holder.page.itemsingle

import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.adapter.PhotosAdapter
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.adapter.ToGeekFileConverter
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.file.geekFile.isVideoFile
import com.ralvevex.app13478.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf

abstract class BaseItemSinglePageViewHolder constructor(itemView: View,
                                              menuController: MenuController
) : BaseSectionViewHolder(itemView, menuController),
        PhotosAdapter.OnPhotoClickedListener {

    private val singleIv: ImageView = itemView.findViewById(R.id.single_image_view)
    protected val sectionPhotoVp: ViewPager = itemView.findViewById(R.id.section_photos_view_pager)
    private val playBtn: ImageView = itemView.findViewById(R.id.play_btn)

    /**
     * Replaced on each initSectionPhotos call. The click handlers read this property when tapped
     * rather than holding a copy.
     */
    protected var files = ArrayList<GeekFile>()

    init {
        singleIv.setOnClickListener { menuController.navigationController
                .goFullScreenGallery(singleIv, files, 0) }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        files = ToGeekFileConverter().convert(sectionItem.attachments)
        if (files.isNotEmpty()) {
            // With one file, singleIv shows that file's image, and the play button appears only
            // for video. With two or more, for example 3 files, singleIv is hidden and the pager
            // pages through them from index 0.
            if (files.size == 1) {
                hideViewPager()

                val file = files.first()
                menuController.imageDownloader.downloadArtyGeekImage(singleIv, file.imageName)
                playBtn.visibleIf(file.isVideoFile())
            } else {
                hideImageView()
                setupViewPager()
            }
        } else hideAllImageViews()
    }

    protected open fun hideAllImageViews() {
        singleIv.gone()
        sectionPhotoVp.gone()
    }

    protected open fun hideViewPager() {
        singleIv.visible()
        sectionPhotoVp.gone()
    }

    protected open fun hideImageView() {
        singleIv.gone()
        sectionPhotoVp.visible()
    }

    protected open fun setupViewPager() {
        PhotosAdapter(sectionPhotoVp, files, this, menuController).also {
            sectionPhotoVp.adapter = it
            sectionPhotoVp.currentItem = 0
            // Opens the gallery without a shared image view, at the index of the page on screen,
            // so a pager on its second page opens the gallery at position 1.
            sectionPhotoVp.setOnClickListener {
                menuController.navigationController.goFullScreenGallery(null, files, sectionPhotoVp.currentItem)
            }
            it.showPlayButtonAnimation()
        }
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) = menuController
            .navigationController.goFullScreenGallery(sharedImage, files, position)
}
