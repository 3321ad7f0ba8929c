/*
 * Shows a list of attachments as a horizontal, snapping carousel with a page indicator underneath.
 * The init block inflates the layout, creates the adapter with a fixed item width, gives the
 * RecyclerView a horizontal LinearLayoutManager, attaches a snap helper and then links the
 * indicator. Each time scrolling comes to rest, the first fully visible position goes to both the
 * adapter and the indicator. New data arrives through setAttachments, which clears the indicator
 * and adapter state first.
 */
package com.ralvevex.app13478.view.collage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.recycler.adapter.shop.GalleryScrollAdapter
import com.ralvevex.app13478.util.GravityStartSnapHelper
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.IndefinitePagerIndicator

class SubstanceCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private val recyclerView: RecyclerView by view(R.id.files_recycler)
    private val pagerIndicator: IndefinitePagerIndicator by view(R.id.pager_indicator)

    private val recyclerAdapter: GalleryScrollAdapter

    init {
        View.inflate(getContext(), R.layout.substance_collage_layout, this)
        val resources = context.getResources()
        // Width of the current display in pixels; for example, 1080 px gives items of 1080 * 65 /
        // 100 = 702 px, and integer division drops any remainder.
        val screenWidth = resources.getDisplayMetrics().widthPixels
        // Each item takes 65% of the screen width
        recyclerAdapter = GalleryScrollAdapter(screenWidth * 65 / 100)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context,
                RecyclerView.HORIZONTAL, false))
        recyclerView.setAdapter(recyclerAdapter)
        val snapHelper = GravityStartSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // The manager is read back and cast so the scroll listener can ask it for visible
        // positions; the cast holds because a LinearLayoutManager was set just above.
        val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
        recyclerView.addOnScrollListener(onScrollListener(layoutManager))
        // The indicator is attached last, after the adapter and snap helper are in place.
        pagerIndicator.attachToRecyclerView(recyclerView)
    }

    private fun onScrollListener(layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only once scrolling has fully stopped, so the snap has settled. If no item
                // is completely visible, the lookup returns RecyclerView.NO_POSITION (-1), and
                // that value is passed on unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition())
                    pagerIndicator.onScrolledRecyclerStateChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        }
    }

    private fun updateSelectedApp(position: Int) {
        recyclerAdapter.updateItemByPosition(position)
    }

    override fun setMenuController(menuController: MenuController) {
        recyclerAdapter.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Both states are cleared before the adapter gets the new list, so nothing tied to the
        // previous list's positions carries over.
        pagerIndicator.resetState()
        recyclerAdapter.resetState()
        recyclerAdapter.setAttachments(attachments)
    }
}
