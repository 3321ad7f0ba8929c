/*
 * Inflates the chat input layout into this vertical LinearLayout and sends every user action to
 * one OnPickerItemsClickListener. The attach button reports whether the panel is open, the send
 * button reports the trimmed text, and each panel entry starts a picker through PickerOpenerHelper
 * or the map screen. The fragment's onActivityResult is split here between the location request
 * and the helper. The helper's results reach the listener tagged with the type of the picker that
 * produced them. Panel visibility and the helper's state survive recreation through saveState and
 * restoreState.
 */
package com.ralvevex.app13478.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.picker.PickerOpenerHelper
import com.ralvevex.app13478.util.picker.ResourceUriListener

/**
 * The bottom of a chat room: the message field with its attach and send buttons, and the panel of
 * things to attach (photo or video from the camera or the gallery, a file, a voice message, a
 * location) that opens above them. The fragment it lives in must be set, and must pass its activity
 * and permission results on.
 */
class ChatBottomPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A click never opens or closes the panel by itself, so onAddAttachmentsClicked has to call
     * openPicker or closePicker.
     */
    interface OnPickerItemsClickListener {
        fun onAddAttachmentsClicked(isPickerOpened: Boolean)

        fun onSendMessageClicked(message: String)

        fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType)

        fun onLocationReceived(receivedLocation: Location)
    }

    private val pickerPanel: View
    private val addAttachmentButton: ImageView
    private val sendButton: ImageView
    private val messageEdit: EditText
    private val pickerItems: List<TextView>

    /**
     * Null until setFragment. Panel entries tapped before then do nothing, since every action
     * needs a fragment to start from.
     */
    private var fragment: Fragment? = null
    private var onPickerItemsClickListener: OnPickerItemsClickListener? = null

    /**
     * Built before init runs. The listeners read onPickerItemsClickListener only when a result
     * arrives, so a listener set later still receives it.
     */
    private val pickerOpenerHelper = PickerOpenerHelper()
            .addImagePicker(uriListener(ServerAttachmentType.IMAGE))
            .addVideoPicker(uriListener(ServerAttachmentType.VIDEO))
            .addFilePicker(uriListener(ServerAttachmentType.FILE))
            .addAudioPicker(uriListener(ServerAttachmentType.AUDIO))

    /**
     * The panel's visibility is the only record of open or closed. saveState stores it and
     * restoreState reapplies it.
     */
    private val isPickerOpened: Boolean
        get() = pickerPanel.visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        // Inflating with this as root attaches the layout's views here, so the findViewById calls
        // below search them.
        inflate(context, R.layout.chat_bottom_picker, this)
        pickerPanel = findViewById(R.id.picker_panel)
        addAttachmentButton = findViewById(R.id.picker_add_attachment)
        sendButton = findViewById(R.id.picker_send)
        messageEdit = findViewById(R.id.message_et)

        // Passes the state before the tap, e.g. true while the panel is showing, so the host can
        // toggle it.
        addAttachmentButton.setOnClickListener { onPickerItemsClickListener?.onAddAttachmentsClicked(isPickerOpened) }
        sendButton.setOnClickListener {
            // trim() means a message of only spaces arrives as an empty string.
            onPickerItemsClickListener?.onSendMessageClicked(messageEdit.text.toString().trim())
        }

        // mapOf keeps insertion order, so pickerItems lists the entries in the order written here.
        val actions = mapOf<Int, (Fragment) -> Unit>(
                R.id.picker_take_photo to { pickerOpenerHelper.openPhotoCamera(it) },
                R.id.picker_pick_photo to { pickerOpenerHelper.openGalleryPhotoPicker(it) },
                R.id.picker_take_video to { pickerOpenerHelper.openVideoCamera(it) },
                R.id.picker_pick_video to { pickerOpenerHelper.openGalleryVideoPicker(it) },
                R.id.picker_file to { pickerOpenerHelper.openFilePicker(it) },
                R.id.picker_voice to { pickerOpenerHelper.openVoiceRecorder(it) },
                R.id.picker_location to { MapActivity.pickLocation(it, REQUEST_PICK_LOCATION) }
        )
        pickerItems = actions.map { (id, action) ->
            findViewById<TextView>(id).apply {
                // fragment is read at tap time, so setFragment may come after construction.
                setOnClickListener { fragment?.let(action) }
            }
        }
        // The panel starts hidden whatever the layout says.
        closePicker()
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    /**
     * Paints the send button and the picker icons in the brand colour.
     */
    fun setMenuController(menuController: MenuController) {
        val brandColor = menuController.brandColor
        sendButton.imageTintList = ColorStateList.valueOf(brandColor)
        addAttachmentButton.imageTintList = ColorStateList.valueOf(brandColor)
        // The voice entry's top icon is swapped for the one mainTemplate gives before the tinting
        // below, so the new icon is tinted too.
        findViewById<TextView>(R.id.picker_voice).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                menuController.mainTemplate.getChatRoomMicroIcon(), 0, 0)
        pickerItems.forEach { item ->
            item.compoundDrawablesRelative.filterNotNull().forEach { it.mutate().colorizeDrawable(brandColor) }
        }
    }

    fun setOnPickerItemsClickListener(listener: OnPickerItemsClickListener) {
        onPickerItemsClickListener = listener
    }

    /**
     * Disabled while a message is being sent, so it is not sent twice.
     */
    fun setSendButtonEnable(isEnabled: Boolean) {
        sendButton.isEnabled = isEnabled
        sendButton.alpha = if (isEnabled) 1f else DISABLED_ALPHA
    }

    fun openPicker() {
        // The keyboard is hidden first so it does not stay up over the panel.
        messageEdit.hideKeyboard()
        pickerPanel.visibleIf(true)
    }

    fun closePicker() {
        pickerPanel.visibleIf(false)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(STATE_PICKER_OPENED, isPickerOpened)
        pickerOpenerHelper.saveState(outState)
    }

    fun restoreState(savedInstanceState: Bundle) {
        pickerOpenerHelper.restoreState(savedInstanceState)
        if (savedInstanceState.getBoolean(STATE_PICKER_OPENED)) openPicker() else closePicker()
    }

    fun onActivityResult(fragment: Fragment, requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this code is handled here and every other code goes to the helper, so
        // REQUEST_PICK_LOCATION must not match a code the helper uses. A cancelled map screen or a
        // result without a location reports nothing.
        if (requestCode == REQUEST_PICK_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                MapActivity.getLocation(data)?.let { onPickerItemsClickListener?.onLocationReceived(it) }
            }
        } else {
            pickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        pickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * One listener per attachment type, so each Uri arrives tagged with the type of the picker
     * that produced it.
     */
    private fun uriListener(type: ServerAttachmentType) = object : ResourceUriListener {
        override fun onUriReceived(resourceUri: Uri) {
            onPickerItemsClickListener?.onUriReceived(resourceUri, type)
        }
    }

    companion object {
        private const val REQUEST_PICK_LOCATION = 2101
        private const val STATE_PICKER_OPENED = "ChatBottomPicker.PICKER_OPENED"
        private const val DISABLED_ALPHA = 0.4f
    }
}
