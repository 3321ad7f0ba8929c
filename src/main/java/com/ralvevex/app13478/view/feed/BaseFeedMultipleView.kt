/*
 * Binds a feed item with several attachments: its description, and a collage built from the
 * model's attachment list. init finds the comment, collage and ogi views once and must run before
 * bindModel.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.view.ExpandableTextView
import com.ralvevex.app13478.view.collage.BaseCollageView

abstract class BaseFeedMultipleView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr) {
    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The cast throws if the collage_view element is not a BaseCollageView.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // The menu controller is handed to the collage before the attachments are set.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
