/*
 * Base for new-post screens in the essential toolbar style: it lays attachments out in a
 * horizontal list and shows a grey send icon. It also sets up the toolbar and status bar before
 * the parent view setup runs.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleNewPostFragment : BaseNewPostFragment() {

    override fun createLayoutManager() = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    protected val statusBar: View by view(R.id.statusBar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sendImage.setImageResource(R.drawable.ic_send_grey)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar = statusBar)
        // Parent setup runs last, after the send icon and toolbar have been configured here.
        super.onViewCreated(view, savedInstanceState)
    }

    internal override fun setToolbarTitle(title: String) = toolbar.setTitle(title)
}
