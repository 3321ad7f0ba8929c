/*
 * Keeps the latest popup list, picks the popups due either at app start (null menuType) or for one
 * menu type, and queues those whose id has not been queued before. Only one AlertDialog is up at a
 * time. Each dialog's dismiss listener calls showNext, which takes the next queued popup, so a
 * batch plays out one dialog after another. updatePopups must run before the check methods, or
 * there is nothing to show.
 */
package com.ralvevex.app13478.util.popup

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.AppPopup
import com.ralvevex.app13478.model.settings.NavigationItem
import timber.log.Timber

/**
 * Shows the business's app popups: those without a menu type when the app starts, the others when
 * their screen is opened from the menu. Each popup is shown at most once while this service lives,
 * and several due at once are shown one after another.
 */
class PopupService(private val activity: AppCompatActivity, private val menuController: MenuController) {

    private var popups: List<AppPopup> = emptyList()
    /**
     * Ids ever queued. An id stays here even when its dialog never appeared because the activity
     * was finishing, so that popup does not come back.
     */
    private val shownPopupIds = mutableSetOf<Int>()
    private val pendingPopups = ArrayDeque<AppPopup>()
    /**
     * Non-null while a dialog is up. showPopups only starts the chain when it is null; otherwise
     * the running chain picks up new entries on dismiss.
     */
    private var currentDialog: AlertDialog? = null

    fun updatePopups(popups: List<AppPopup>) {
        Timber.d("updatePopups, ${popups.size} popups")
        this.popups = popups
    }

    /**
     * Shows the popups meant for the app start.
     */
    fun checkAnyTrigger() {
        showPopups(popups.filter { it.menuType == null })
    }

    fun runPopupIfNeed(type: NavigationItem.MenuType) {
        showPopups(popups.filter { it.menuType == type })
    }

    private fun showPopups(due: List<AppPopup>) {
        // Set.add returns false for an id already present, so this filter drops repeats (also
        // within one list) and records new ids at once. Example: ids [3, 3, 5] with 3 already
        // shown queue only 5.
        due.filter { shownPopupIds.add(it.id) }.forEach { pendingPopups.addLast(it) }
        if (currentDialog == null) {
            showNext()
        }
    }

    private fun showNext() {
        // Cleared first so that, once the queue runs empty or the activity is finishing, the next
        // showPopups starts a new chain.
        currentDialog = null
        if (activity.isFinishing) {
            pendingPopups.clear()
            return
        }
        val popup = pendingPopups.removeFirstOrNull() ?: return
        Timber.d("showPopup, id ${popup.id}")
        val builder = AlertDialog.Builder(activity)
                .setTitle(popup.title)
                .setMessage(popup.text)
                .setOnDismissListener { showNext() }
        if (!popup.imageName.isNullOrEmpty()) {
            val imageView = ImageView(activity).apply { adjustViewBounds = true }
            menuController.imageDownloader.downloadArtyGeekImage(imageView, popup.imageName)
            builder.setView(imageView)
        }
        val url = popup.url
        if (url.isNullOrEmpty()) {
            builder.setPositiveButton(R.string.CLOSE, null)
        } else {
            builder.setPositiveButton(R.string.OPEN_LINK) { _, _ -> openUrl(url) }
            builder.setNegativeButton(R.string.CLOSE, null)
        }
        // The buttons exist only after show(), so they are tinted here and not on the builder.
        // Without a url there is no negative button, and the null result is skipped.
        currentDialog = builder.show().apply {
            getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(menuController.brandColor)
            getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(menuController.brandColor)
        }
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // With no app to handle the link the tap does nothing, instead of startActivity throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
