/*
 * Keeps parallel lists of fragments and optional tabs, indexed by page position. addFragment
 * appends to both, so the two lists always have the same length.
 */
package com.ralvevex.app13478.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ralvevex.app13478.model.addon.AppPageTab

/**
 * The tabs of a custom page: one fragment per tab, titled with the tab's title (a page without
 * tabs has none). notifyDataSetChanged() makes every page anew, from the same class and
 * arguments, so the pages show a changed state.
 */
class PagesViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val tabs = ArrayList<AppPageTab?>()

    fun addFragment(fragment: Fragment, tab: AppPageTab?) {
        fragments.add(fragment)
        tabs.add(tab)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragments[position]
        // A fragment not yet attached to a FragmentManager can be handed out as it is.
        if (!fragment.isAdded) {
            return fragment
        }
        // The page shown before is being replaced: a new instance takes its place.
        return fragment.javaClass.getDeclaredConstructor().newInstance().also {
            it.arguments = fragment.arguments
            fragments[position] = it
        }
    }

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = tabs[position]?.title

    /**
     * Returning POSITION_NONE for every item makes the pager destroy all pages on each
     * notifyDataSetChanged and ask getItem again, which then takes the rebuild path.
     */
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
}
