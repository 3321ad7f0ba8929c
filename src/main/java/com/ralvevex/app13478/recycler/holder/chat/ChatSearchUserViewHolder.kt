/*
 * Fills one chat-search row for a user who has no conversation yet. It shows that user's name and
 * avatar. A tap on the row asks the adapter's listener to create a conversation with them. Views
 * are looked up once, and bind sets the content and the click handler each time the holder is
 * reused.
 */
package com.ralvevex.app13478.recycler.holder.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.getFullName
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter
import de.hdodenhof.circleimageview.CircleImageView

class ChatSearchUserViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onSendMessageClickListener: ChatSearchAdapter.OnSendMessageClickListener
) : RecyclerView.ViewHolder(root) {

    private val userLogoIv: CircleImageView = itemView.findViewById(R.id.user_logo)
    private val userNameTv: TextView = itemView.findViewById(R.id.user_name)
    private val rootLayout: View = itemView.findViewById(R.id.root)

    fun bind(newUserConversationModel: NewUserConversationModel?) {
        // A null model leaves the name and avatar unset, but the click listener below is still
        // installed.
        newUserConversationModel?.let {
            userNameTv.text = it.getFullName()
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv,
                    it.imageName,
                    R.drawable.image_placeholder)
        }

        // The lambda captures this model, and the !! expects it to be non-null by the time the row
        // is tapped.
        rootLayout.setOnClickListener { onSendMessageClickListener.onCreateConversationClicked(newUserConversationModel!!) }
    }

}
