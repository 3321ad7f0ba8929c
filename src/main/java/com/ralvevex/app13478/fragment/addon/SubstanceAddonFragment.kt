/*
 * Specializes the shared addon screen with a substance-styled toolbar: it supplies its own
 * placeholder image and layout, sends titles to the substance toolbar, and sets that toolbar up
 * with the menu controller and the base toolbar. newInstance is the way to build it, so the page
 * id reaches the base class through the arguments bundle.
 */
package com.ralvevex.app13478.fragment.addon

import android.os.Bundle
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun getDefaultImage(): Int = R.drawable.ic_substance_placeholder

    override fun getLayoutRes(): Int = R.layout.fragment_addon_substance

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }
    
    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): SubstanceAddonFragment {
            val fragment = SubstanceAddonFragment()
            val args = Bundle()
            // The page id is stored under the key declared in BaseAddonFragment's companion, so
            // the base class can read it back from the arguments.
            args.putInt(BaseAddonFragment.Companion.PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }
}
