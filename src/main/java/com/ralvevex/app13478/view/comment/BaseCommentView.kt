/*
 * Shared base for comment rows. A subclass passes a layout id, which the init block inflates into
 * this vertical LinearLayout, and the view delegates look up the avatar, name, date and text views
 * from that layout. Callers pass in the image downloader and menu controller through the setters,
 * then call setData to fill the row. Subclasses override setData and call super first.
 */
package com.ralvevex.app13478.view.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.commentmodel.isClient
import com.ralvevex.app13478.util.getFullSpaceDateTime
import com.ralvevex.app13478.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13478.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

open class BaseCommentView(
        val layoutId: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Optional. When it is not set, the avatar download is skipped through the safe call, and the
     * avatar view keeps whatever image it had.
     */
    private var imageDownloader: ImageDownloader? = null
    /**
     * Needed only when a client comment's name or avatar is tapped; if it is unset at that moment,
     * the !! throws.
     */
    private var menuController: MenuController? = null

    protected val userLogoView: CircleImageView by view(R.id.user_logo)
    protected val userNameView: TextView by view(R.id.user_name)
    protected val dateView: TextView by view(R.id.date)
    protected val commentView: TextView by view(R.id.user_comment)

    init {
        orientation = VERTICAL
        View.inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    open fun setData(model: CommentModel) {
        // A null owner and an empty image name both lead here, so the user placeholder is shown.
        if (model.commentOwner?.imageName.isNullOrEmpty()) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader?.downloadArtyGeekImage(userLogoView, model.commentOwner?.imageName, R.drawable.image_placeholder)
        }
        // Only client comments get profile click listeners. A click also needs commentOwner.id to
        // be non-null, or the !! throws.
        if (model.isClient) {
            val openProfileListener = View.OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(openProfileListener)
            userLogoView.setOnClickListener(openProfileListener)
        }
        // Falls back to the UNKNOWN string when either the owner or its userName is null.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.text = model.text
        commentView.makeTextViewWithHyperlink()
    }
}
