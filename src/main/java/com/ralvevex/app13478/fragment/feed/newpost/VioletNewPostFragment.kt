/*
 * Provides the violet-styled post editor on top of BaseEssentialStyleNewPostFragment. It supplies
 * its layout and link preview view and shows the stored account's user name above the form. It
 * also tints the send button grey while the description is empty and green once it has text.
 * Unlike the substance variant, it runs the base view setup first and then applies its own
 * styling, so its tint and name are set last.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.account.acountmodel.userName
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.feed.BaseNewPostOgView
import com.ralvevex.app13478.view.feed.violet.VioletNewPostOgView

class VioletNewPostFragment : BaseEssentialStyleNewPostFragment() {

    private val userNameView: TextView by view(R.id.userName)

    override val layoutRes = R.layout.fragment_new_post_violet

    override val ogView: BaseNewPostOgView
        get() = VioletNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts grey, which matches the empty-description case of initSendImageColor.
        sendImage.drawable.colorizeDrawable(ContextCompat.getColor(context!!, R.color.violet_grey))
        val account = menuController.accountManager.restoreAccount()
        // The UNKNOWN string is shown when no account is stored or the account yields no name.
        val name: String = account?.userName() ?: getString(R.string.UNKNOWN)
        userNameView.text = name
    }

    override fun initSendImageColor(desc: String) {
        // For example, "" gives grey, while any text, even a single space, gives green, since only
        // emptiness is checked.
        val color: Int = if (desc.isEmpty()) {
            ContextCompat.getColor(context!!, R.color.violet_grey)
        } else {
            ContextCompat.getColor(context!!, R.color.violet_green)
        }
        sendImage.drawable.colorizeDrawable(color)
    }

    companion object {

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): VioletNewPostFragment {
            val fragment = VioletNewPostFragment()
            val args = Bundle().apply {
                putParcelable(EDITING_FEED_EXTRA, editingFeed)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
