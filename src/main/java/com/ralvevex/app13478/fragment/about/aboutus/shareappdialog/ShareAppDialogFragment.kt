/*
 * Shows a dialog for sharing a text either as a plain link or as a QR code image of that text. On
 * creation it reads the text from its arguments and, if it is not empty, asks ShareAppPresenter
 * for a QR code in the host's brand color. The presenter answers with onGenerateQRCodeSuccess,
 * which shows the bitmap, or onGenerateQRCodeError, which disables the QR button. Sharing the QR
 * first goes through PermissionHelper; once permission is granted, the bitmap is saved to the
 * media store and its path is posted as ShareQRCodeEvent, while the link button posts
 * ShareLinkEvent.
 */
package com.ralvevex.app13478.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.eventbus.ShareLinkEvent
import com.ralvevex.app13478.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13478.util.extension.android.displayWidth
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {
    
    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button
    
    private lateinit var sharedQrCode: Bitmap
    private lateinit var sharedText: String
    /**
     * Set in onAttach, which runs before onCreateDialog reads brandColor from it; a host that is
     * not a BaseContract fails with ClassCastException.
     */
    private lateinit var baseContract: BaseContract
    
    override val presenter: ShareAppPresenter = ShareAppPresenter(this)
    
    /**
     * Runs only after the write permission is granted, and relies on sharedQrCode having already
     * been set by onGenerateQRCodeSuccess.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, object: OnPermissionGrantedListener {
        override fun onPermissionGranted() {
            // The path string returned by the media store is what the event carries, so the
            // receiver shares the stored image, not the in-memory bitmap.
            val bitmapPath: String = MediaStore.Images.Media.insertImage(context?.getContentResolver(), sharedQrCode, "qr", null)
            EventBus.getDefault().post(ShareQRCodeEvent(bitmapPath))
            dismiss()
        }
    }, null)
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.baseContract = context as BaseContract
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = activity?.let { it.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null) } ?: throw NullPointerException()
        sharedQrImage = dialogView.findViewById(R.id.shared_qr_iv)
        
        shareLinkButton = dialogView.findViewById(R.id.share_only_text_btn)
        shareQrButton = dialogView.findViewById(R.id.share_qr_code_btn)
        
        // A missing argument falls back to an empty string, which skips QR generation below and
        // leaves the image view blank.
        val textToShare = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        sharedText = textToShare
        if (sharedText.length > 0) {
            // The display width is passed as the QR size, so the code is as wide as the screen; a
            // missing activity throws NullPointerException.
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity?.displayWidth() ?: throw NullPointerException())
        }
        
        shareLinkButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                EventBus.getDefault().post(ShareLinkEvent())
            }
        })
        
        shareQrButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                permissionHelper.attemptRequestPermissions(this@ShareAppDialogFragment)
            }
        })
        
        val builder = AlertDialog.Builder(context!!)
        builder.setView(dialogView)
        
        val dialog = builder.create()
        // Removes the title area so that only the inflated layout shows.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        
        return dialog
    }

    /**
     * Only the request code and grant results reach the helper, which decides whether to run
     * onPermissionGranted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }
    
    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(sharedQrCode)
    }

    override fun onGenerateQRCodeError() {
        // With no bitmap there is nothing to save, so the QR share path is shut off and only the
        // link button stays usable.
        shareQrButton.setEnabled(false)
    }

    companion object {

        const val QR_FILE_NAME = "qr"
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        
        val TAG: String = ShareAppDialogFragment::class.java.getSimpleName()
        
        /**
         * The text goes into the fragment arguments, where onCreateDialog reads it under
         * SHARE_STRING_EXTRA.
         */
        fun newInstance(sharedTxt: String): ShareAppDialogFragment {
            val instance = ShareAppDialogFragment()
            val args = Bundle()
            args.putString(SHARE_STRING_EXTRA, sharedTxt)
            instance.arguments = args
            return instance
        }
    }
}
