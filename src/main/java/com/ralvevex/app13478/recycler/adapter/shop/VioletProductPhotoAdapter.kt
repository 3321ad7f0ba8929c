package com.ralvevex.app13478.recycler.adapter.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.file.geekFile.isVideoFile
import com.ralvevex.app13478.util.extension.android.inflate
import com.ralvevex.app13478.util.extension.android.visibleIf
import java.util.LinkedHashMap

/**
 * Backed by ArrayAdapter with resource id 0 because getView inflates item_violet_product_photo
 * itself.
 */
class VioletProductPhotoAdapter(context: Context,
                                val menuController: MenuController)
    : ArrayAdapter<GeekFile>(context, 0) {

    // Holders keyed by the position they were last handed out for, used by getView(position)
    private val viewHolders: MutableMap<Int, ViewHolder> = LinkedHashMap()

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        val photo = getItem(position)
        var viewHolder: ViewHolder
        if (contentView != null) {
            // A non-null contentView must be one inflated here, otherwise the tag cast fails.
            viewHolder = contentView.tag as ViewHolder
        } else {
            val menuItemView = parent.inflate(R.layout.item_violet_product_photo)
            viewHolder = ViewHolder(menuItemView, menuController)
            menuItemView.tag = viewHolder
        }
        // Each holder is keyed by the position it was last handed out for; its older key is dropped.
        viewHolders.values.remove(viewHolder)
        viewHolders[position] = viewHolder
        // A null item leaves the recycled view showing whatever it last bound.
        photo?.let {
            viewHolder.bind(it)
        }
        return viewHolder.itemView
    }

    /**
     * Returns null for any position that no view is currently handed out for.
     */
    fun getView(position: Int): View? {
        return viewHolders[position]?.itemView
    }

    private class ViewHolder(val itemView: View,
                             val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            // The play overlay is shown only for video files and hidden otherwise, so a recycled
            // view does not keep the previous state.
            itemView.findViewById<ImageView>(R.id.playOverlayView).visibleIf(geekFile.isVideoFile())
            menuController.imageDownloader
                    .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(geekFile.imageName
                            , R.drawable.ic_violet_big_placeholder, itemView.findViewById(R.id.violetProductPhotoIv))
        }
    }

}
