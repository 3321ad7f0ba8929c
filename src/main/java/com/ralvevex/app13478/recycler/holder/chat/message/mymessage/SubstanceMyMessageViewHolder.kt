/*
 * Extends the base text row with the sender's avatar and a tap-to-select edit menu. Tapping the
 * text or the row toggles selection through the callback, and the adapter then rebinds with
 * isSelected, which shows or hides the edit button. The button's visibility is the only selection
 * state this holder keeps.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mymessage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.view.substance.SubstanceMenuView

class SubstanceMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogoIv: ImageView = root.findViewById(R.id.user_logo)
    private val editMessageBtn: SubstanceMenuView = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        menuController.imageDownloader
                .downloadArtyGeekImage(userLogoIv, model.owner.imageName, R.drawable.placeholder_user_image)
        // The edit button shows only for the selected message, and its label and icon are set
        // again on each bind.
        editMessageBtn.visibleIf(isSelected)
        editMessageBtn.setText(R.string.EDIT)
        editMessageBtn.setIcon(R.drawable.ic_edit_substance)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        messageTv.setOnClickListener {
            selectMessage()
        }
        // Tapping the text or anywhere else on the row has the same effect, so either one toggles
        // selection.
        root.setOnClickListener {
            selectMessage()
        }
        editMessageBtn.setOnClickListener {
            // The button is hidden at once, before the callback, so a later tap on this row counts
            // as selecting rather than clearing.
            editMessageBtn.gone()
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }

    /**
     * The edit button's visibility decides the result: a selected row at position 3 sends -1,
     * while an unselected row at position 5 sends 5.
     */
    private fun selectMessage() {
        // -1 clears the selection when this message is already selected
        val position = if (editMessageBtn.isVisible) -1 else adapterPosition
        onMessageItemClicked.selectMessage(position)
    }
}
