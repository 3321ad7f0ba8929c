/*
 * Inflates its layout into a vertical LinearLayout and fills it from one AlbumFile through the
 * MenuController. The preview loads with a placeholder, the play sign shows for every type but
 * IMAGE, and a tap opens a gallery of just this file at index 0. As an AnimatedLikeViewProvider it
 * hands out its heart view to whatever plays the like animation.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.gallery.albumfile.previewImage
import com.ralvevex.app13478.util.AnimatedLikeViewProvider
import com.ralvevex.app13478.util.extension.android.visibleIf

/**
 * The gallery item at the top of its comments: its picture (a video's or hosted video's preview
 * with a play sign), which opens the item full screen, and the heart the like animation plays on.
 */
class CommentGalleryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AnimatedLikeViewProvider {

    private val photoView: ImageView
    private val playView: ImageView
    private val animatedLikeView: ImageView
    /**
     * lateinit, so bindModel throws UninitializedPropertyAccessException if it runs before
     * setMenuController.
     */
    private lateinit var menuController: MenuController

    init {
        orientation = VERTICAL
        inflate(context, R.layout.comment_gallery_view, this)
        photoView = findViewById(R.id.photo)
        playView = findViewById(R.id.play_button)
        animatedLikeView = findViewById(R.id.animated_like)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * setMenuController must be called first.
     */
    fun bindModel(albumFile: AlbumFile) {
        menuController.imageDownloader.downloadArtyGeekImage(photoView, albumFile.previewImage(), R.drawable.image_placeholder)
        // Any type other than IMAGE counts as playable, so a new AlbumFileType would also show the
        // play sign.
        playView.visibleIf(albumFile.type != AlbumFileType.IMAGE)
        photoView.setOnClickListener {
            // The list holds only this file, so the full-screen view has nothing else to page to.
            menuController.navigationController.goGalleryItem(photoView, listOf(albumFile), 0)
        }
    }

    override fun getAnimatedLikeView(): ImageView = animatedLikeView
}
