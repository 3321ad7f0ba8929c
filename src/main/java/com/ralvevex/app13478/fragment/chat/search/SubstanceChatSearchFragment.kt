/*
 * Chat search screen in the substance style: sets its layout and routes title changes to a
 * SubstanceToolbarLayout instead of the base toolbar.
 */
package com.ralvevex.app13478.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override val layoutResId = R.layout.fragment_chat_search_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before the base onViewCreated, so the substance toolbar and the base toolbar are
        // configured before the base setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance() = SubstanceChatSearchFragment()
    }
}
