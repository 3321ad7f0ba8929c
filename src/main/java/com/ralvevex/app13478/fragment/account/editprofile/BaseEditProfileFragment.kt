/*
 * Runs a profile-editing screen: it loads an account through its presenter, fills the form from
 * it, lets the user pick and crop a profile or cover photo, and sends the edited account back.
 * Subclasses supply the layout, toolbar, gender buttons, cover display and the reactions to a
 * request starting, succeeding or failing. A save first uploads any pending profile and cover
 * image; each upload callback writes the returned image name into the account, and the account
 * itself is sent only after every pending upload has reported back. The account, the pending photo
 * URIs and which photo kind was last picked survive recreation through the saved-state bundle.
 * Success and error reactions are queued on a delayed executor that is cancelled on pause and
 * submitted again on resume.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.ImageCropActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.model.account.AccountAddress
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.acountmodel.Gender
import com.ralvevex.app13478.model.account.acountmodel.userName
import com.ralvevex.app13478.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13478.util.photoCameraFileUri
import com.ralvevex.app13478.util.getCountryName
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.extension.toUri
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.isNetworkAvailable
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.extension.android.showSuccessToast
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.view.destroy
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app13478.util.picker.getPickImageIntent
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.view.deliveryaddress.BaseAddressContainer

import java.io.File

import kotlin.UninitializedPropertyAccessException

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Base view for the edit-profile contract. It builds its own presenter in onViewCreated, so the
 * presenter and the layout-bound views can be used only from that point on.
 */
abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    /**
     * Assigned only here, once the view exists; the setter is private so subclasses cannot replace
     * it.
     */
    final override lateinit var presenter: BaseEditProfileContract.Presenter
        private set

    protected lateinit var menuController: MenuController

    private lateinit var permissionHelper: PermissionHelper

    /**
     * Each view is looked up by id in the layout returned by getLayoutRes, so every subclass
     * layout must contain all of these ids.
     */
    private val contentContainer: View by view(R.id.content_container)
    protected val toolbar: Toolbar by view(R.id.edit_profile_toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)
    protected val photoIv: ImageView by view(R.id.photo)
    private val removePhotoBtn: ImageView by view(R.id.photo_button_remove)
    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)
    protected val firstNameEt: EditText by view(R.id.first_name)
    protected val lastNameEt: EditText by view(R.id.last_name)
    protected val emailEt: EditText by view(R.id.email)
    protected val phoneNumberEt: EditText by view(R.id.phone_number)
    protected val maleBtn: View by view(R.id.male_button)
    protected val femaleBtn: View by view(R.id.female_button)
    private val photoHolderView: View by view(R.id.photo_holder)
    protected val saveAccountBtn: View by view(R.id.save_account)

    /**
     * Shared by the success and error paths, so whichever reaction is queued last is the one that
     * runs.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    /**
     * Holds the reaction that is currently queued until it runs and clears itself. onPause cancels
     * it, and onResume submits it again.
     */
    private var pendingRunnable: (() -> Unit)? = null

    /**
     * A non-null value means a new image was chosen and must be uploaded on the next save. It is
     * set when the picker opens and cleared when the picker or the crop is cancelled.
     */
    protected var pendingCoverPhoto: Uri? = null
    private var pendingProfilePhoto: Uri? = null
    protected lateinit var account: Account
    protected lateinit var userInfoValidator: BaseValidator

    protected var selectedGender: Gender = Gender.MALE

    /**
     * Tells the picker and crop results whether they belong to the profile photo (true) or the
     * cover photo (false).
     */
    private var isLastChangedProfilePhoto: Boolean = false
    /**
     * Reset at the start of each save; each upload callback checks the other kind's flag to decide
     * whether the account can be sent yet.
     */
    private var isProfilePhotoSaved: Boolean = false
    private var isCoverPhotoSaved: Boolean = false

    /**
     * Values from the last account received, compared after a save in checkFieldsForUpdate to find
     * what changed.
     */
    private lateinit var userName: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement MenuController, otherwise this cast throws.
        this.menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()

        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // Pull-to-refresh asks the presenter to load the account again, without restoring state.
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        maleBtn.setOnClickListener { setGender(Gender.MALE) }
        femaleBtn.setOnClickListener { setGender(Gender.FEMALE) }

        if (removePhotoBtn.context.isNetworkAvailable()) {
            removePhotoBtn.setOnClickListener {
                // Clearing the image name and the pending URI means the next save sends the
                // account without an image and uploads nothing for the profile photo.
                account.imageName = null
                pendingProfilePhoto = null
                showPhotoPlaceholder()
            }
        }
        removePhotoBtn.background.colorizeDrawable(menuController.brandColor)

        // The photo holder always targets the profile photo. Cover picking goes through
        // attemptMakingPhoto(false), which this class never calls itself.
        photoHolderView.setOnClickListener { v -> attemptMakingPhoto(true) }
        saveAccountBtn.setOnClickListener { saveChanges() }

        // After recreation the form is rebuilt from the bundle instead of loading the account
        // again.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        } else {
            presenter.requestGetAccount()
        }
    }

    private fun restoreState(savedInstanceState: Bundle) {
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(IS_LAST_CHANGED_PROFILE_PHOTO_EXTRA, false)
        // The account is missing when state was saved before it finished loading (see
        // onSaveInstanceState). In that case the photo URIs are skipped as well; only the
        // last-picked flag has been restored.
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            return
        }

        savedInstanceState.getParcelable<Account>(ACCOUNT_EXTRA)?.let { savedAccount ->
            account = savedAccount
            // Runs initViews, so the form and the profile image show the saved account.
            onAccountReceived(savedAccount)
        }
        // This runs after the account is applied, so the local picked file replaces whatever image
        // initViews began loading into photoIv.
        savedInstanceState.getParcelable<Uri>(PENDING_PHOTO_URI_EXTRA)?.let { savedPhotoUri ->
            pendingProfilePhoto = savedPhotoUri
            val picPath = Configuration.PICKED_USER_PIC_PATH
            // The URI is kept either way, but the preview is shown only when the compressed file
            // is present on disk.
            if (!picPath.isNullOrEmpty() && File(picPath).exists()) {
                val bitmap = BitmapFactory.decodeFile(picPath)
                photoIv.setImageBitmap(bitmap)
                showProfilePhoto()
            }
        }
        savedInstanceState.getParcelable<Uri>(PENDING_COVER_PHOTO_URI_EXTRA)?.let { savedPhotoUri ->
            pendingCoverPhoto = savedPhotoUri
            val picPath = Configuration.PICKED_USER_COVER_PATH
            if (!picPath.isNullOrEmpty() && File(picPath).exists()) {
                val bitmap = BitmapFactory.decodeFile(picPath)
                setCoverPhoto(bitmap)
            }
        }
    }

    /**
     * Besides filling the form, this stores the original name and image names that
     * checkFieldsForUpdate later compares against.
     */
    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, " + serverAccount)
        account = serverAccount
        userName = serverAccount.userName()
        photoUrl = serverAccount.imageName
        coverPhotoUrl = serverAccount.coverImageName
        initViews()
    }

    private fun initViews() {
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.visible()

        // A null or empty image name leads to the placeholder branch. A non-empty one starts a
        // download into photoIv, with a placeholder drawable.
        account.imageName.takeIf { !it.isNullOrEmpty() }?.let { nonEmptyImageName ->
            menuController.imageDownloader.downloadArtyGeekImage(photoIv, nonEmptyImageName, R.drawable.image_placeholder)
            showProfilePhoto()
        } ?: showPhotoPlaceholder()

        firstNameEt.setText(account.firstName)
        lastNameEt.setText(account.lastName)

        // With no email the subclass hides the email layout; updateAccountObject then sends an
        // empty string, because it checks whether the field is visible.
        account.email.takeIf { !it.isNullOrEmpty() }?.let {
            emailEt.setText(it)
        } ?: hideEmailLayout()

        phoneNumberEt.setText(account.phoneNumber)
        setGender(account.gender)

        // A null address leaves the address container as it was.
        account.accountAddress?.let { address ->
            addressContainer.country = getCountryName(address.country)
            addressContainer.city = address.city
            addressContainer.address = address.address
            addressContainer.zipCode = address.zipCode
        }
    }

    /**
     * Open hook so subclasses can extend how a present photo or the placeholder is shown; the base
     * class only toggles the remove button.
     */
    protected open fun showProfilePhoto() {
        removePhotoBtn.visible()
    }

    protected open fun showPhotoPlaceholder() {
        removePhotoBtn.gone()
    }

    /**
     * The pending URI is pointed at the camera file before launch, so that a camera result with no
     * data can still be traced back to the file written.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        if (isProfilePhoto) {
            pendingProfilePhoto = photoCameraFileUri
            startActivityForResult(getPickImageIntent(context!!, pendingProfilePhoto!!) ?: return, REQUEST_IMAGE_PICKER)
        } else {
            pendingCoverPhoto = photoCameraFileUri
            startActivityForResult(getPickImageIntent(context!!, pendingCoverPhoto!!) ?: return, REQUEST_IMAGE_PICKER)
        }
    }

    /**
     * A new helper replaces any earlier one on every call, so onRequestPermissionsResult always
     * reports to the latest request. Both storage write and camera permissions are requested
     * together.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        permissionHelper = PermissionHelper(
                permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                onPermissionGrantedListener = object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() {
                        openImagePicker(isProfilePhoto)
                    }
                },
                onPermissionDeniedListener = PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        )
        permissionHelper.attemptRequestPermissions(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Only bundle keys written here are read back in restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // The account is lateinit and stays unset until the first load finishes; catching the
        // exception lets the rest of the state be saved anyway.
        try {
            outState.putParcelable(ACCOUNT_EXTRA, account)
        } catch (e: UninitializedPropertyAccessException) {
        }
        // Null URIs are written as well; getParcelable then returns null, and restoreState skips
        // them.
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(IS_LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    /**
     * Copies the form into the account just before it is sent; subclasses may add their own
     * fields.
     */
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.firstName = firstNameEt.trimmedText()
        account.lastName = lastNameEt.trimmedText()
        account.email = if (emailEt.isVisible) emailEt.text.toString() else ""
        account.phoneNumber = phoneNumberEt.trimmedText()
        account.gender = selectedGender
        // A new address object replaces the previous one on every save, built from whatever the
        // container holds at that moment.
        account.accountAddress = AccountAddress().apply {
            country = addressContainer.country
            city = addressContainer.city
            address = addressContainer.address
            zipCode = addressContainer.zipCode
        }
        updateAccountSettings()
    }

    /**
     * Keeps the account currency among the app's available currencies. For example, with available
     * ids [3, 7] and an account currency of 5, no match is found and 3 is written. With no
     * settings the safe-call assignment does nothing.
     */
    private fun updateAccountSettings() {
        val accountSettings = account.accountSettings
        val availableCurrencies = menuController.appConfigStorage.availableCurrencies
        accountSettings?.currencyId.let { currencyId ->
            if (availableCurrencies.find { it.id == currencyId } == null) {
                accountSettings?.currencyId = availableCurrencies[0].id
                account.accountSettings = accountSettings
            }
        }
    }

    /**
     * The form is copied right before the request, so the request includes the latest edits and
     * any image names set by the upload callbacks.
     */
    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    /**
     * Hooks each subclass implements for its own layout, toolbar and request feedback.
     */
    abstract fun initToolbar()

    abstract fun setToolbarTitle(title: String)

    abstract fun startRequestAction()

    abstract fun successRequestAction()

    abstract fun errorRequestAction()

    abstract fun hideEmailLayout()

    abstract fun setCoverPhoto(bitmap: Bitmap)

    abstract fun getLayoutRes(): Int

    abstract fun setGender(gender: Gender)

    /**
     * The navigation drawer stays disabled on this screen.
     */
    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val title = getString(R.string.EDIT_PROFILE)
        setToolbarTitle(title)

        // Submits again a reaction that onPause cancelled, so a save result that arrived just
        // before pausing still shows when the screen returns.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Cancels only when something is queued.
        if (pendingRunnable != null) {
            afterMorphingExecutor.cancel()
        }
        refreshLayout.destroy()
        activity?.let { activity -> activity.hideKeyboard() }
    }

    private fun shouldChangeProfileImage(): Boolean {
        return pendingProfilePhoto != null
    }

    private fun shouldChangeCoverImage(): Boolean {
        return pendingCoverPhoto != null
    }

    /**
     * Nothing happens unless the validator passes. With both images pending, two uploads start and
     * the account is sent by whichever callback arrives second. With one pending, that upload's
     * callback sends it. With none, it is sent at once.
     */
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        if (userInfoValidator.isValid()) {
            startRequestAction()
            // Cleared so that flags left from an earlier save cannot release this save too early.
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false

            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                presenter.requestChangeImage(true, Configuration.PICKED_USER_PIC_PATH.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                presenter.requestChangeImage(false, Configuration.PICKED_USER_COVER_PATH.toUri())
            }

            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    /**
     * Deletes the local compressed file now that it has been uploaded, and records the server's
     * image name on the account.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName " + imageName)

        File(Configuration.PICKED_USER_PIC_PATH).apply {
            if (exists()) delete()
        }

        isProfilePhotoSaved = true
        account.imageName = imageName

        // Sends the account when no cover upload is pending, or when the cover upload has already
        // finished. For example, with both pending and the profile upload finishing first, this
        // waits and onCoverImageChanged sends it.
        if (shouldChangeCoverImage() && isCoverPhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeCoverImage()) {
            requestSaveAccount()
        }
    }

    /**
     * Mirror of onProfileImageChanged for the cover image: it deletes the local cover file, stores
     * the name and sends the account once the profile upload is done or was never needed.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName " + imageName)

        File(Configuration.PICKED_USER_COVER_PATH).apply {
            if (exists()) delete()
        }

        isCoverPhotoSaved = true
        account.coverImageName = imageName

        if (shouldChangeProfileImage() && isProfilePhotoSaved) {
            requestSaveAccount()
        } else if (!shouldChangeProfileImage()) {
            requestSaveAccount()
        }
    }

    /**
     * A null account skips the owner update. The queued reaction shows a toast, posts
     * ProfileEditEvent, leaves the screen and clears pendingRunnable.
     */
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        account?.let { checkFieldsForUpdate(it) }
        val pendingSaveRunnable = {
            showSuccessToast(R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.navigationController.goBack()
            pendingRunnable = null
        }
        // Stored before it is submitted, so onResume can submit it again if a pause cancels it.
        pendingRunnable = pendingSaveRunnable
        afterMorphingExecutor.runPending(pendingSaveRunnable)
        successRequestAction()
    }

    /**
     * Builds a change record holding only the changed parts. For example, with a stored name of
     * "Ann Lee" and an updated first name "Ann" and last name "Smith", the name becomes "Ann
     * Smith" and an unchanged image stays null. If nothing changed, no record is added.
     */
    private fun checkFieldsForUpdate(updatedAccount: Account) {
        val fullName = "${updatedAccount.firstName} ${updatedAccount.lastName}"
        val editedUserName = if (userName != fullName) fullName else null
        val editedImage = if (photoUrl != updatedAccount.imageName) updatedAccount.imageName else null
        val editedCoverImage = if (coverPhotoUrl != updatedAccount.coverImageName) updatedAccount.coverImageName else null

        if (editedUserName == null && editedImage == null && editedCoverImage == null) return

        val ownerModel = REditOwnerModel(updatedAccount.id, editedUserName, editedImage, editedCoverImage)
        presenter.addEditedOwnerModel(ownerModel)
    }

    /**
     * A cancelled picker or crop clears the pending URI of the current photo kind, so the next
     * save will not upload it. Other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else if (requestCode == REQUEST_IMAGE_PICKER || requestCode == REQUEST_IMAGE_CROP) {
            onRequestImagePickerFailed()
        }
    }

    private fun onRequestImagePickerSuccess(data: Intent?) {
        // When a pending URI exists but the result has no data, the image came from the camera, so
        // the URI is rebuilt from the path of the pending file. Otherwise the returned data URI is
        // used.
        val selectedImageUri = if (pendingProfilePhoto != null || pendingCoverPhoto != null) {
            if (data == null || data.data == null) {
                // return from camera
                if (isLastChangedProfilePhoto) pendingProfilePhoto!!.path!!.toUri() else pendingCoverPhoto!!.path!!.toUri()
            } else {
                data.data
            }
        } else {
            data?.data
        }
        ImageCropActivity.startForResult(this, selectedImageUri!!, REQUEST_IMAGE_CROP)
    }

    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto) {
            pendingProfilePhoto = null
        } else {
            pendingCoverPhoto = null
        }
    }

    private fun onRequestImageCropSuccess(data: Intent?) {
        // The cropped image is compressed into a fixed path for its kind, and saveChanges later
        // uploads from that same path. The profile image is limited to USER_LOGO_SIZE (400×400),
        // while the cover is passed without a size.
        val croppedImagePath = ImageCropActivity.getResult(data!!).croppedImage
        if (isLastChangedProfilePhoto) {
            getCompressedImageFromResultEditProfile(context!!, croppedImagePath, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE)?.let {
                if (!it.isNullOrEmpty() && File(it).exists()) {
                    val bitmap = BitmapFactory.decodeFile(it)
                    photoIv.setImageBitmap(bitmap)
                    showProfilePhoto()
                }
            }
        } else {
            getCompressedImageFromResultEditProfile(context!!, croppedImagePath, Configuration.PICKED_USER_COVER_PATH, null)?.let {
                if (!it.isNullOrEmpty() && File(it).exists()) {
                    val bitmap = BitmapFactory.decodeFile(it)
                    setCoverPhoto(bitmap)
                }
            }
        }
    }

    /**
     * Shows the content right away, while the subclass error hook, the end of refreshing and the
     * toast wait on the shared delayed executor.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        viewFlipper.displayedChild = CONTENT_CHILD
        val pendingSaveRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            context!!.showErrorToast(errorId, errorMsg)
            pendingRunnable = null
        }
        pendingRunnable = pendingSaveRunnable
        afterMorphingExecutor.runPending(pendingSaveRunnable)
    }

    companion object {

        val TAG: String = BaseEditProfileFragment::class.java.simpleName

        /**
         * Tell picker results from crop results in onActivityResult.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
        private const val REQUEST_IMAGE_CROP = 10

        /**
         * Keys for the saved-state bundle written in onSaveInstanceState and read in restoreState.
         */
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        private const val IS_LAST_CHANGED_PROFILE_PHOTO_EXTRA = "IS_LAST_CHANGED_PROFILE_PHOTO_EXTRA"

        protected val USER_LOGO_SIZE = Point(400, 400)

        /**
         * Index of the form page in the view flipper, shown once an account is received or an
         * error is reported.
         */
        protected const val CONTENT_CHILD = 1
    }
}
