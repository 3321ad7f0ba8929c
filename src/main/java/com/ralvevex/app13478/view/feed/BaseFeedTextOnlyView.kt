/*
 * Feed item view that shows the item's description in an expandable text view, on top of the
 * shared BaseFeedView binding.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.view.ExpandableTextView

abstract class BaseFeedTextOnlyView : BaseFeedView {
    private lateinit var commentView: ExpandableTextView

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
    }

    override fun bindModel(model: FeedModel) {
        // The base binding runs first; then the description text is set and restoreExpand is
        // called on the same view.
        super.bindModel(model)
        commentView.setText(model.description)
        commentView.restoreExpand()
    }
}
