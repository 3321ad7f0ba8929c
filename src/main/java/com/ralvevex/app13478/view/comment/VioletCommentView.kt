/*
 * Shows one comment in the violet style. On top of what the base comment view binds, it formats
 * the creation date through a string resource and wires a three-dots button to a small popup menu.
 * Each setData call rebinds the button to the given model. The popup's edit and delete entries
 * post events carrying that model on the default EventBus, and subscribers do the actual handling.
 */
package com.ralvevex.app13478.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.rd.utils.DensityUtils

import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)

        // The formatted pattern is parsed as HTML, so any markup in the string resource shows as
        // styled text.
        dateView.text = Html.fromHtml(formatDate(model.createdOn))
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    private fun formatDate(time: Long): String {
        // Joda's DateTime reads the value as epoch milliseconds in the default time zone, and the
        // month comes out as short text in the default locale.
        val (year, monthShortString, dayOfMonth) = DateTime(time).let {
            Triple(it.year, it.monthOfYear().asShortText, it.dayOfMonth)
        }
        return extractDateString(year, monthShortString, dayOfMonth)
    }

    private fun extractDateString(year: Int, month: String, date: Int)
            = resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)

    fun setThreeDotsVisible(threeDotsVisible: Boolean) {
        threeDotsMenuView.visibleIf(threeDotsVisible)
    }

    private fun showPopupMenu(model: CommentModel) {
        // Every tap inflates a fresh popup. Passing true makes the window focusable.
        val popupView = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)
        // Each entry posts its event first and then dismisses the popup.
        popupView.findViewById<View>(R.id.editButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)); popupWindow.dismiss() }
        popupView.findViewById<View>(R.id.deleteButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)); popupWindow.dismiss() }
        // The y offset of minus 56 dp lifts the popup so that it overlaps the anchor instead of
        // starting just below it.
        popupWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
