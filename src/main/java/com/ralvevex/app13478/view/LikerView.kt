/*
 * Binds one liker to a horizontal row inflated from liker_view. setData writes the name, loads the
 * picture through the ImageDownloader when one was set, and sets or clears the click handling.
 * Rows are reused by a list, so setData writes every part each time. setImageDownloader has to be
 * called before setData for pictures to load.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.util.extension.model.feed.isClient
import com.ralvevex.app13478.util.extension.model.feed.ownerImageName
import com.ralvevex.app13478.util.extension.model.feed.ownerName

/**
 * A row of the list of people who liked a post: picture and name. Tapping a client's row opens
 * their profile through the listener.
 */
class LikerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnProfileClickedListener {
        fun onProfileClicked(clickedLiker: LikeModel)
    }

    private val userLogoView: ImageView
    private val userNameView: TextView
    private var imageDownloader: ImageDownloader? = null

    init {
        orientation = HORIZONTAL
        // The row takes the full width of the list and the height of its content.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.liker_view, this)
        userLogoView = findViewById(R.id.user_logo)
        userNameView = findViewById(R.id.user_name)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setData(model: LikeModel, listener: OnProfileClickedListener) {
        // Falls back to the UNKNOWN string when the model has no owner name.
        userNameView.text = model.ownerName() ?: context.getString(R.string.UNKNOWN)
        val imageName = model.ownerImageName()
        // Without an image name or a downloader the placeholder is set directly, so a reused row
        // never keeps the previous liker's picture.
        if (imageName.isNullOrEmpty() || imageDownloader == null) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, imageName, R.drawable.placeholder_user_image)
        }
        if (model.isClient()) {
            setOnClickListener { listener.onProfileClicked(model) }
        } else {
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // turned off after it. Without this, a row reused from a client would stay clickable.
            setOnClickListener(null)
            isClickable = false
        }
    }
}
