/*
 * Binds a LikeModel into a LikerView row and, when that view reports a profile tap, sends the user
 * to the liker's profile through the menu controller's navigation.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.util.extension.model.feed.ownerId
import com.ralvevex.app13478.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root),
        LikerView.OnProfileClickedListener {

    private val likerView: LikerView

    init {
        // The root passed in must itself be a LikerView, because any other view type makes this
        // cast throw ClassCastException when the holder is built.
        likerView = root as LikerView
    }

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        likerView.setData(model, this)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
