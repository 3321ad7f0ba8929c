/*
 * Builds and shows an AlertDialog from string resources and button actions. The setters only store
 * values and return the builder, so they chain in any order. show() creates the dialog with null
 * button listeners, then, once it is shown, replaces each button's click handling with the stored
 * action. showDeleteFeedConfirmationDialog is a ready-made use of it.
 */
package com.ralvevex.app13478.util.builder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController

/**
 * A yes/no dialog whose buttons take the brand colour. Each button's action gets the dialog and
 * decides itself whether to dismiss it.
 */
class ConfirmationDialogBuilder(private val context: Context, private val menuController: MenuController) {

    @StringRes
    private var titleRes: Int? = null
    @StringRes
    private var descriptionRes: Int? = null
    /**
     * Holds the button's text resource and its action; null means the dialog has no such button.
     */
    private var positiveButton: Pair<Int, (Dialog) -> Unit>? = null
    private var negativeButton: Pair<Int, (Dialog) -> Unit>? = null

    fun setTitle(@StringRes titleRes: Int) = apply { this.titleRes = titleRes }

    fun setDescription(@StringRes descriptionRes: Int) = apply { this.descriptionRes = descriptionRes }

    fun setPositiveButton(@StringRes textRes: Int, onClick: (Dialog) -> Unit) = apply {
        positiveButton = textRes to onClick
    }

    fun setNegativeButton(@StringRes textRes: Int, onClick: (Dialog) -> Unit) = apply {
        negativeButton = textRes to onClick
    }

    fun show(): Dialog {
        val builder = AlertDialog.Builder(context)
        titleRes?.let { builder.setTitle(it) }
        descriptionRes?.let { builder.setMessage(it) }
        // The null listener still adds the button. Its real click handling is attached in the show
        // listener, which replaces AlertDialog's own handling that would close the dialog on every
        // click.
        positiveButton?.let { builder.setPositiveButton(it.first, null) }
        negativeButton?.let { builder.setNegativeButton(it.first, null) }
        val dialog = builder.create()
        // getButton returns the buttons only once the dialog exists and is showing, so colouring
        // and binding wait for this listener.
        dialog.setOnShowListener {
            bindButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveButton)
            bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeButton)
        }
        dialog.show()
        return dialog
    }

    private fun bindButton(dialog: AlertDialog, which: Int, button: Pair<Int, (Dialog) -> Unit>?) {
        // A button that was never set was never added, so there is nothing to bind.
        val action = button?.second ?: return
        dialog.getButton(which)?.apply {
            setTextColor(menuController.brandColor)
            // With this listener in place, the dialog stays open unless the action dismisses it.
            setOnClickListener { action(dialog) }
        }
    }
}

/**
 * Asks whether to delete a post; onDelete runs only when the user confirms.
 */
fun Context.showDeleteFeedConfirmationDialog(menuController: MenuController, onDelete: () -> Unit) {
    ConfirmationDialogBuilder(this, menuController)
            .setTitle(R.string.CONFIRMATION)
            .setDescription(R.string.WOULD_YOU_LIKE_TO_DELETE_POST)
            .setNegativeButton(R.string.CANCEL, Dialog::dismiss)
            .setPositiveButton(R.string.DELETE) { dialog ->
                dialog.dismiss()
                onDelete()
            }
            .show()
}
