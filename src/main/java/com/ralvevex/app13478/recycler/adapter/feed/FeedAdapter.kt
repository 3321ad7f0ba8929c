/*
 * Concrete feed adapter whose row layouts come from the menu controller's feed template, read once
 * while the base class is built.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.content.Context
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(
    context: Context,
    menuController: MenuController
) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.feedTemplate
}
