/*
 * Defines both sides of the new-post screen. The view receives upload, post, edit and error
 * callbacks, and also acts as text watcher and as attachment delete and crop listener. The
 * presenter starts uploads, posts or edits feeds, cancels uploads and fetches Open Graph link
 * previews.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.text.TextWatcher
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.account.usernamephonesetter.MakeRequestCallback
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.NewFeedModel
import com.ralvevex.app13478.model.file.UploadedFileModel
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13478.view.feed.BaseNewPostOgView

interface NewPostContract {

    interface View : OnDrawerOptionEnabled, PostAttachmentAdapter.OnAttachmentDeleteClickedListener,
            MakeRequestCallback, TextWatcher, PostAttachmentAdapter.OnAttachmentCropClickedListener {

        fun onUploadSuccess(uploadedFile: UploadedFileModel)

        fun onUploadError(id: Int?, msg: String?)

        fun onFeedPostSuccess()

        fun onFeedEditSuccess()

        fun onFeedRequestError(id: Int?, msg: String?)

        /**
         * The presenter reads this view and passes it back into setupOgView together with the
         * parsed Open Graph data.
         */
        val ogView: BaseNewPostOgView
        fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun upload(attachment: AttachmentModel)

        abstract fun postFeed(feed: NewFeedModel)

        abstract fun cancelUpload()

        abstract fun editFeed(feed: EditFeedModel)

        abstract fun executeOgiRequest(text: String)

        /**
         * Lets the view set or clear the flag that stops further Open Graph requests once a
         * preview is shown.
         */
        abstract fun setOgiExists(exists: Boolean)
    }
}
