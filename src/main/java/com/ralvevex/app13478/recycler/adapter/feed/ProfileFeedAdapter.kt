/*
 * Behaves as the base feed adapter but answers its template request with the menu controller's
 * profile feed template, read afresh on every call.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate = menuController.profileFeedTemplate

}
