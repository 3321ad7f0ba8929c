/*
 * Base screen for writing a new feed post or editing an existing one, with text, image and video
 * attachments, and an optional Open Graph preview. On view creation the fragment chooses a
 * FeedOperationBehavior: edit mode if a FeedModel is present in the arguments, new-post mode
 * otherwise. That behavior collects the text, attachments and preview and later sends the matching
 * presenter request. Pickers and the crop screen append local attachments to one list that the
 * adapter also displays. When a send reaches makeRequest, local files are uploaded one at a time
 * through presenter callbacks, and the final request is made only after the chain finds nothing
 * left to upload. Subclasses provide the layout, the attachment layout manager, the toolbar title
 * and an optional send-icon colour hook.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.ImageCropActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.account.usernamephonesetter.UserDataPopupHelper
import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.NewFeedModel
import com.ralvevex.app13478.model.file.FeedAttachment
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.UploadedFileModel
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13478.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13478.util.AdjustKeyboardUtil
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.showKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.picker.PickerOpenerHelper
import com.ralvevex.app13478.util.picker.ResourceUriListener
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.view.feed.BaseNewPostOgView

import de.hdodenhof.circleimageview.CircleImageView

import rx.Observable

import timber.log.Timber

/**
 * Its TextWatcher callbacks are registered on the comment field, so every text change drives the
 * send-icon colour and the Open Graph lookup.
 */
abstract class BaseNewPostFragment : BaseFragment(), NewPostContract.View {

    companion object {

        val TAG = BaseNewPostFragment::class.java.simpleName

        /**
         * Argument key. A FeedModel stored under it switches the screen into edit mode.
         */
        @JvmStatic
        protected val EDITING_FEED_EXTRA = "EDITING_FEED_EXTRA"

        /**
         * Bundle key for the attachment list, so picked files survive recreation of the fragment.
         */
        private const val PARAM_ATTACHMENTS = "PARAM_ATTACHMENTS"

        /**
         * Request code that separates crop results from picker results in onActivityResult.
         */
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Checked only before a picker opens. With 4 attachments already in the list, a toast
         * appears instead of a picker.
         */
        private const val ATTACHMENT_LIMIT = 4

        /**
         * One listener is created per media type, so each received URI becomes a local attachment
         * tagged with that type. The fragment is passed in because the companion has no instance
         * of its own.
         */
        private fun createUriListener(fragment: BaseNewPostFragment, attachmentType: ServerAttachmentType)
                = object : ResourceUriListener {
            override fun onUriReceived(uri: Uri) {
                Timber.v(TAG, "attachmentType $attachmentType received $uri")
                fragment.addLocalAttachment(AttachmentModel(uri, attachmentType))
            }
        }
    }

    protected lateinit var menuController: MenuController
    override lateinit var presenter: NewPostContract.Presenter

    internal abstract val layoutRes: Int

    /**
     * The same list object is handed to PostAttachmentAdapter, so each change here is followed by
     * notifyDataSetChanged. It holds both server entries and local entries.
     */
    protected lateinit var attachments: ArrayList<FeedAttachment>
    /**
     * Set only in edit mode. Deleting an attachment also removes its server entry from this list.
     */
    private var serverAttachments: MutableList<ServerAttachment>? = null
    /**
     * The local attachment currently handed to presenter.upload. onUploadSuccess and onUploadError
     * update this one.
     */
    private var uploadingAttachment: AttachmentModel? = null

    /**
     * Assigned in initViewsFromArgs during onViewCreated. onResume, makeRequest and setupOgView
     * read it later.
     */
    private lateinit var operationBehavior: FeedOperationBehavior

    private lateinit var attachmentAdapter: RecyclerView.Adapter<*>

    /**
     * Lazy because the activity and the view exist only once the view is created. It is first
     * touched in onStart.
     */
    private val adjustKeyboardUtil: AdjustKeyboardUtil by lazy { AdjustKeyboardUtil(activity!!, view!!) }

    val toolbar: Toolbar by view(R.id.toolbarLayout)

    val contentRoot : ConstraintLayout by view(R.id.contentRoot)
    val userImage: CircleImageView by view(R.id.userImage)
    private val commentView: EditText by view(R.id.commentText)
    val sendImage: ImageView by view(R.id.sendImage)
    val attachmentsRecycler: RecyclerView by view(R.id.attachmentsRecycler)
    private val ogTagViewContainer: FrameLayout by view(R.id.ogContainer)

    private val takePhoto: View by view(R.id.takePhoto)
    private val pickPhotos: View by view(R.id.pickPhotos)
    private val takeVideo: View by view(R.id.takeVideo)
    private val pickVideos: View by view(R.id.pickVideos)

    /**
     * Created when the fragment is constructed. Its state goes through onSaveInstanceState and
     * onActivityCreated so a pending camera or gallery request survives recreation.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(createUriListener(this, ServerAttachmentType.IMAGE))
            .addVideoPicker(createUriListener(this, ServerAttachmentType.VIDEO))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        // The host activity must implement MenuController, or this cast throws.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.v(TAG, "onCreateView")
        // Restored before inflation so that initRecycler binds the adapter to the saved list.
        // Without saved state the list starts empty.
        attachments = savedInstanceState?.getParcelableArrayList(PARAM_ATTACHMENTS) ?: arrayListOf()
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        // Created before initViewsFromArgs, which may call presenter.setOgiExists for an edited
        // feed that already has a preview.
        presenter = NewPostPresenter(this, menuController)
        initViewsFromArgs()
        initUserImage()
        initRecycler()
        setListeners()
    }

    private fun initViewsFromArgs() {
        val arguments = arguments
        val editingFeed = arguments?.getParcelable<FeedModel>(EDITING_FEED_EXTRA)
        if (editingFeed != null) {
            operationBehavior = EditPostOperation(editingFeed.id)
            commentView.setText(editingFeed.description)
            serverAttachments = editingFeed.attachments?.toMutableList()
            if (!serverAttachments.isNullOrEmpty()) {
                // Whenever the edited feed has server attachments, any list restored from saved
                // state is replaced by them.
                attachments.clear()
                attachments.addAll(serverAttachments!!.map { FeedAttachment.newServerAttachmentInstance(it) })
            }
            if (!editingFeed.description.isNullOrEmpty()) initSendImageColor(editingFeed.description!!)

            val openGraph = editingFeed.openGraph
            if (openGraph != null) {
                // setupOgView also stores the graph in operationBehavior, so an existing preview
                // is sent again with the edit unless the user dismisses it.
                setupOgView(ogView, openGraph)
                presenter.setOgiExists(true)
            }
        } else {
            // New post: focus goes to the comment field and the keyboard opens right away.
            operationBehavior = NewPostOperation()
            commentView.requestFocus()
            commentView.showKeyboard()
        }
    }

    private fun initUserImage() {
        val accountManager = menuController.accountManager
        val userAccount = accountManager.restoreAccount()
        // Falls back to the generic placeholder when there is no stored account or its image name
        // is null or empty.
        if (userAccount != null && !userAccount.imageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(
                    userImage,
                    userAccount.imageName!!,
                    R.drawable.image_placeholder
            )
        } else {
            userImage.setImageResource(R.drawable.placeholder_user_image)
        }
    }

    /**
     * Subclasses decide how the attachment row is laid out.
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    private fun setListeners() {
        arrayOf(takePhoto, pickPhotos, takeVideo, pickVideos).forEach { view ->
            view.setOnClickListener { onAttachOptionClicked(it) }
        }
        commentView.addTextChangedListener(this)
        sendImage.setOnClickListener {
            // The text is trimmed first, so a message of only spaces gets the "type a comment"
            // toast instead of being sent.
            val feedMessage = commentView.text.toString().trim()
            if (feedMessage.isNotEmpty()) {
                UserDataPopupHelper.showEnterUserDataPopupIfNecessary(
                        feedMessage,
                        menuController,
                        fragmentManager!!,
                        this
                )
            } else {
                showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
            }
        }
    }

    private fun onAttachOptionClicked(view: View) {
        // The limit counts server and local entries together.
        if (attachments.size >= ATTACHMENT_LIMIT) {
            val errorMsg = getString(R.string.YOU_HAVE_REACHED_MAXIMUM_ATTACHMENTS, ATTACHMENT_LIMIT)
            showToast(context!!, errorMsg, ToastType.INFO)
            return
        }

        when (view.id) {
            R.id.takePhoto -> pickerOpenerHelper.openPhotoCamera(this)
            R.id.pickPhotos -> pickerOpenerHelper.openGalleryPhotoPicker(this)
            R.id.takeVideo -> pickerOpenerHelper.openVideoCamera(this)
            R.id.pickVideos -> pickerOpenerHelper.openGalleryVideoPicker(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Keyboard adjustment is active only between onStart and onStop.
        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    private fun initRecycler() {
        attachmentsRecycler.setHasFixedSize(true)
        attachmentsRecycler.layoutManager = createLayoutManager()
        // attachments was already filled in onCreateView or initViewsFromArgs, so the adapter
        // shows restored or edited entries at once.
        attachmentsRecycler.addItemDecoration(HorizontalSpaceItemDecoration(attachmentsRecycler.context))
        attachmentAdapter = PostAttachmentAdapter(
                attachments, menuController, this, this
        )
        attachmentsRecycler.adapter = attachmentAdapter
    }

    /**
     * Internal so the companion's listeners can reach it. The whole adapter is refreshed, not one
     * inserted row.
     */
    internal fun addLocalAttachment(attachment: AttachmentModel) {
        attachments.add(FeedAttachment.newLocalAttachmentInstance(attachment))
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PARAM_ATTACHMENTS, attachments)
        // Picker state is saved next to the attachments so a result that arrives after recreation
        // can still be matched.
        pickerOpenerHelper.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            pickerOpenerHelper.restoreState(savedInstanceState)
        }
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        // The title comes from the behavior: NEW_POST or EDIT_POST.
        setToolbarTitle(getString(operationBehavior.screenTitleId()))
    }

    override fun onPause() {
        super.onPause()
        Timber.v(TAG, "onPause")
        activity?.hideKeyboard()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.v(TAG, "onRequestPermissionsResult")
        // Camera and storage permission results are handled by the picker helper.
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.v(TAG, "onActivityResult")

        // Only a successful crop is handled here. A cancelled crop and every other request code go
        // to the picker helper. A successful crop is expected to carry result data.
        if (requestCode == REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            getImageCropResult(data!!)
        } else {
            pickerOpenerHelper.onActivityResult(this, requestCode, resultCode, data)
        }
    }

    private fun getImageCropResult(data: Intent) {
        val result = ImageCropActivity.getResult(data)
        val resultUri = Uri.parse(result.croppedImage)
        val originalUri = Uri.parse(result.originalImage)
        // Replace the original attachment with its cropped version
        val attachmentToReplace = Observable.just(attachments)
                .flatMap { Observable.from(it) }
                .takeFirst { it.localAttachment?.fileUri == originalUri }
        attachmentToReplace.subscribe { attachment -> onAttachmentDeleteClicked(attachment) }
        addAttachment(resultUri, ServerAttachmentType.IMAGE)
    }

    private fun addAttachment(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        addLocalAttachment(AttachmentModel(resourceUri, attachmentType))
    }

    /**
     * Locks the input before anything is sent. Any attachment, local or server, starts the upload
     * chain, which itself finishes with the request.
     */
    override fun makeRequest(feedMessage: String) {
        operationBehavior.setText(feedMessage)
        disableCommentEdit()
        if (!attachments.isEmpty()) {
            uploadAttachments()
        } else {
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Each call handles one step of a chain. It uploads the next pending local file,
     * onUploadSuccess calls back here, and once nothing is pending the server list is built and
     * the request is sent. Entries with an uploaded file are skipped, so a retry after an error
     * resumes at the failed file.
     */
    private fun uploadAttachments() {
        val nextAttachment = nextAttachmentToUpload()
        if (nextAttachment != null) {
            uploadingAttachment = nextAttachment
            // The adapter is refreshed only when the uploading flag actually changes.
            if (!uploadingAttachment!!.isUploading) {
                uploadingAttachment!!.isUploading = true
                attachmentAdapter.notifyDataSetChanged()
            }
            presenter.upload(uploadingAttachment!!)
        } else {
            operationBehavior.setAttachments(prepareAttachmentsForServer())
            operationBehavior.makeRequest(presenter)
        }
    }

    /**
     * Keeps list order, so the server gets the attachments in the order they are shown.
     */
    private fun prepareAttachmentsForServer(): ArrayList<ServerAttachment>
            = ArrayList(attachments.map { createAttachmentForServer(it) })

    private fun createAttachmentForServer(attachment: FeedAttachment): ServerAttachment {
        val localAttachment = attachment.localAttachment
        return if (localAttachment != null) {
            fromLocalAttachment(localAttachment)
        } else {
            attachment.serverAttachment!!
        }
    }

    /**
     * Fields are copied only when uploadedFile is set. Otherwise a default ServerAttachment with
     * no type is returned.
     */
    private fun fromLocalAttachment(localAttachment: AttachmentModel): ServerAttachment {
        val serverAttachment = ServerAttachment()
        localAttachment.uploadedFile?.let {
            serverAttachment.fileName = it.fileName
            serverAttachment.thumbnail = it.thumbnail
            serverAttachment.displayName = it.displayName
            serverAttachment.type = localAttachment.type
        }
        return serverAttachment
    }

    /**
     * Returns the first local entry in list order that has no uploaded file yet. Server entries
     * are never uploaded.
     */
    private fun nextAttachmentToUpload(): AttachmentModel? {
        attachments.forEach {
            val local = it.localAttachment
            if (local != null && !local.isUploadedFileExists()) {
                return local
            }
        }
        return null
    }

    private fun enableCommentEdit() {
        sendImage.isEnabled = true
        commentView.isClickable = true
        commentView.isFocusable = true
        commentView.isFocusableInTouchMode = true
        // Restores black text after disableCommentEdit greyed it out.
        commentView.setTextColor(ContextCompat.getColor(activity!!, android.R.color.black))
    }

    /**
     * Called at the start of makeRequest so the text and the send button cannot change while
     * uploads and the request are running.
     */
    private fun disableCommentEdit() {
        sendImage.isEnabled = false
        commentView.isClickable = false
        commentView.isFocusable = false
        commentView.isFocusableInTouchMode = false
        commentView.setTextColor(ContextCompat.getColor(activity!!, R.color.edit_text_color_disabled))
    }

    override fun onFeedPostSuccess() {
        Timber.v(TAG, "onFeedPostSuccess")
        showToast(context!!, R.string.FEED_WAS_POSTED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
        // The rate dialog is tried only after a new post, not after an edit.
        menuController.navigationController.attemptShowRateDialog()
    }

    override fun onFeedEditSuccess() {
        Timber.v(TAG, "onFeedEditSuccess")
        showToast(context!!, R.string.FEED_WAS_EDITED, ToastType.SUCCESS)
        fragmentManager?.popBackStack()
    }

    override fun onFeedRequestError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onFeedRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // Editing is unlocked so the user can send again. Files that already uploaded keep their
        // uploadedFile and are not sent again.
        enableCommentEdit()
    }

    override fun onUploadSuccess(uploadedFile: UploadedFileModel) {
        Timber.v(TAG, "onUploadSuccess")
        uploadingAttachment?.let {
            it.uploadedFile = uploadedFile
            it.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
        // Continues the chain with the next pending file, or sends the request.
        uploadAttachments()
    }

    /**
     * The chain stops here and nothing retries on its own. The next tap on send restarts from the
     * first file that still lacks an uploaded file.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onUploadError")
        showErrorToast(context!!, errorId, errorMsg)
        enableCommentEdit()
        uploadingAttachment?.let {
            it.isUploading = false
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentDeleteClicked(attachment: FeedAttachment) {
        val local = attachment.localAttachment
        // Deleting the file that is being uploaded cancels the upload and unlocks editing, which
        // also ends the upload chain.
        if (local != null && local.isUploading) {
            enableCommentEdit()
            presenter.cancelUpload()
        }
        serverAttachments?.remove(attachment.serverAttachment)
        attachments.remove(attachment)
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onAttachmentCropClicked(attachment: AttachmentModel) {
        // The result comes back in onActivityResult under REQUEST_IMAGE_CROP and replaces this
        // attachment.
        ImageCropActivity.startForResult(this, attachment.fileUri, REQUEST_IMAGE_CROP)
    }

    override fun afterTextChanged(editable: Editable) {
        initSendImageColor(editable.toString())
        // The full current text goes to the presenter on every change. Deciding whether to fetch a
        // preview is left to it.
        presenter.executeOgiRequest(editable.toString())
    }

    /**
     * Default does nothing. Subclasses can recolour the send icon from the text. It also runs once
     * with the edited feed's description.
     */
    protected open fun initSendImageColor(desc: String) { }

    /**
     * The graph goes with the request until it is dismissed. Dismissing clears it from the
     * behavior, removes the view and tells the presenter that no preview exists, so a new one can
     * be looked up.
     */
    override fun setupOgView(ogView: BaseNewPostOgView, ogModel: OpenGraph) {
        operationBehavior.setOpenGraphData(ogModel)
        ogTagViewContainer.addView(ogView)
        ogView.bindModel(ogModel)
        ogView.setOnDismissListener {
            operationBehavior.setOpenGraphData(null)
            ogTagViewContainer.removeView(ogView)
            presenter.setOgiExists(false)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) { }

    /**
     * Strategy that hides whether a create or an edit request is built. The fragment sets the
     * text, attachments and graph, then calls makeRequest.
     */
    interface FeedOperationBehavior {
        fun setText(text: String)
        fun setAttachments(attachments: List<ServerAttachment>)
        fun setOpenGraphData(openGraph: OpenGraph?)
        fun makeRequest(presenter: NewPostContract.Presenter)
        fun screenTitleId(): Int
    }

    /**
     * Fills a NewFeedModel and sends it through presenter.postFeed.
     */
    private class NewPostOperation : FeedOperationBehavior {

        private val newFeedModel = NewFeedModel()

        override fun setText(text: String) {
            newFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            newFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            newFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.postFeed(newFeedModel)
        }

        override fun screenTitleId(): Int = R.string.NEW_POST
    }

    /**
     * Fills an EditFeedModel that carries the id of the edited feed and sends it through
     * presenter.editFeed.
     */
    private class EditPostOperation(feedId: Int) : FeedOperationBehavior {

        private val editFeedModel = EditFeedModel()

        init {
            editFeedModel.id = feedId
        }

        override fun setText(text: String) {
            editFeedModel.description = text
        }

        override fun setAttachments(attachments: List<ServerAttachment>) {
            editFeedModel.attachments = attachments
        }

        override fun setOpenGraphData(openGraph: OpenGraph?) {
            editFeedModel.openGraph = openGraph
        }

        override fun makeRequest(presenter: NewPostContract.Presenter) {
            presenter.editFeed(editFeedModel)
        }

        override fun screenTitleId(): Int = R.string.EDIT_POST
    }
}
