/*
 * Shows the signed-in user's profile as a horizontal tab row above a pager, one tab and one page
 * per history list, with the list of tabs depending on the app settings. The presenter loads the
 * profile and supplies the title, and the edit menu item opens profile editing. The two adapters
 * must exist before initAdapters fills them in step, and initViewPager must run after that because
 * it reads the pager's page count. lastSelectedItem links tab taps to the restored pager and row
 * positions. While the fragment is started, EventBus deletion events lower the matching tab
 * counters.
 */
package com.ralvevex.app13478.fragment.profile.myprofile

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.adapter.DefaultViewPagerAdapter
import com.ralvevex.app13478.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13478.fragment.history.myfeedlist.MyFeedListFragment
import com.ralvevex.app13478.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13478.fragment.history.mywishlist.MyWishListFragment
import com.ralvevex.app13478.fragment.profile.BaseProfileFragment
import com.ralvevex.app13478.model.account.AppProfile
import com.ralvevex.app13478.model.eventbus.TryAgainEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedDeletedEvent
import com.ralvevex.app13478.model.eventbus.shop.PurchaseDeletedEvent
import com.ralvevex.app13478.model.eventbus.shop.WishDeletedEvent
import com.ralvevex.app13478.recycler.adapter.profile.ProfileTabAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.view.NonSwipeableViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseMyProfileFragment : BaseProfileFragment(), BaseMyProfileContract.View {

    private val viewPager: NonSwipeableViewPager by view(R.id.viewpager)
    private val tabRv: RecyclerView by view(R.id.tab_recycler)

    private lateinit var recyclerAdapter: ProfileTabAdapter
    private lateinit var viewPagerAdapter: DefaultViewPagerAdapter

    /**
     * Position of the tab the user last tapped, or -1 if none. As a fragment field it outlives
     * view recreation, so initRecycler and initViewPager restore it.
     */
    private var lastSelectedItem = -1
    /**
     * Page index requested through the arguments. It is only used while no tab has been tapped,
     * and only if that page exists.
     */
    private var focusedTab = DEFAULT_FOCUSED_TAB

    protected var menuItem: MenuItem? = null

    override lateinit var presenter: BaseMyProfileContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun getBundleData() {
        // With no arguments this is DEFAULT_FOCUSED_TAB. Arguments without the key make getInt
        // return 0, which is also TAB_FEEDS.
        focusedTab = arguments?.getInt(FOCUSED_TAB_EXTRA) ?: DEFAULT_FOCUSED_TAB
    }

    override fun onStart() {
        super.onStart()
        // Subscribed only between onStart and onStop, so non-sticky deletion events posted while
        // the fragment is stopped do not change the counters.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initViewPager attaches viewPagerAdapter again when the next view is built.
        viewPager.adapter = null
    }

    override fun initPresenter() {
        presenter = BaseMyProfilePresenter(this, menuController)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(getMenuId(), menu)

        // Stays null if the menu resource from getMenuId has no edit item.
        menuItem = menu.findItem(R.id.menu_item_edit)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun requestProfileData() {
        presenter.requestMyProfile()
    }

    override fun loadTitle() {
        // A null or empty configured title falls back to the MY_ACCOUNT string.
        title = presenter.getTitle().takeIfNotNullNorEmpty() ?: getString(R.string.MY_ACCOUNT)
    }

    protected fun getLocation(appProfile: AppProfile): String {
        return appProfile.address?.address.takeIfNotNullNorEmpty() ?: getString(R.string.NO_LOCATION)
    }

    protected fun initRecycler(appProfile: AppProfile) {
        Timber.d("initRecycler")
        with(tabRv) {
            // The callback receives the tapped position. It moves the pager to that page, scrolls
            // the row to that tab and remembers the position for later restores.
            recyclerAdapter = ProfileTabAdapter(menuController, appProfile) {
                viewPager.currentItem = it
                smoothScrollToPosition(it)
                lastSelectedItem = it
            }

            layoutManager = CustomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = recyclerAdapter

            // Restores the highlight and scroll position from an earlier tap; on the first build
            // the value is still -1.
            recyclerAdapter.lastChosenPosition = lastSelectedItem
            layoutManager?.scrollToPosition(lastSelectedItem)
        }
    }

    protected fun createViewPagerAdapter() {
        viewPagerAdapter = DefaultViewPagerAdapter(childFragmentManager)
    }

    protected fun initAdapters() {
        Timber.d("initAdapters")
        val appSettings = menuController.appConfigStorage.appSettings
        // Each call adds a tab category and a page together. Skipped optional tabs shift the later
        // pages, so page indices differ from the tab constants unless all four are present.
        addDataToAdapters(TAB_FEEDS, MyFeedListFragment.newInstance())
        if (appSettings.isShopAvailable()) {
            addDataToAdapters(TAB_PURCHASES, MyPurchaseListFragment.newInstance())
        }
        if (appSettings.isBookingAvailable()) {
            addDataToAdapters(TAB_APPOINTMENTS, MyAppointmentListFragment.newInstance())
        }
        addDataToAdapters(TAB_WISHES, MyWishListFragment.newInstance())
    }

    private fun addDataToAdapters(tabCategory: Int, fragment: Fragment) {
        // recyclerAdapter and viewPagerAdapter are lateinit and must already be assigned,
        // otherwise this throws.
        recyclerAdapter.addCategory(tabCategory)
        viewPagerAdapter.addFragment(fragment)
    }

    protected fun initViewPager(): NonSwipeableViewPager {
        return viewPager.apply {
            adapter = viewPagerAdapter

            animateViewPagerAndRecycler()

            // -1 means no tab was chosen yet, so fall back to the requested tab if it exists
            val currentTab = lastSelectedItem.takeIf { it != -1 }
                ?:
                if (focusedTab < viewPagerAdapter.count) {
                    focusedTab
                } else {
                    // For example, with shop and booking both off there are two pages, so a
                    // requested TAB_WISHES (3) fails 3 < 2 and page 0 opens instead.
                    DEFAULT_FOCUSED_TAB
                }

            setCurrentItem(currentTab, true)
        }
    }

    /**
     * The tab row slides in over 400 ms. The pager slides up over 300 ms after a 100 ms offset, so
     * both animations end at 400 ms.
     */
    private fun animateViewPagerAndRecycler() {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_left).let { shownAnimation ->
            shownAnimation.duration = TAB_ANIMATION_DURATION_MS

            tabRv.run {
                visibility = View.VISIBLE
                startAnimation(shownAnimation)
            }
        }

        AnimationUtils.loadAnimation(context, R.anim.slide_in_up).let { shownAnimation ->
            shownAnimation.duration = VIEW_PAGER_ANIMATION_DURATION_MS
            shownAnimation.startOffset = VIEW_PAGER_ANIMATION_START_OFFSET_MS

            viewPager.run {
                visibility = View.VISIBLE
                startAnimation(shownAnimation)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_edit) {
            // Returning true marks the item as handled, so the superclass never sees the edit
            // item.
            menuController.navigationController.goEditProfile()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Deletion handlers take a category constant, not a row position, and run on the main thread
     * because they change adapter state. Each event lowers that tab's counter by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeletedPostReceived(event: FeedDeletedEvent) {
        Timber.d("onDeletedPostReceived")
        recyclerAdapter.decreaseCounter(TAB_FEEDS)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseDeleted(event: PurchaseDeletedEvent) {
        Timber.d("onPurchaseDeleted")
        recyclerAdapter.decreaseCounter(TAB_PURCHASES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWishDeleted(event: WishDeletedEvent) {
        Timber.d("onWishDeleted")
        recyclerAdapter.decreaseCounter(TAB_WISHES)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTryAgainEventReceived(event: TryAgainEvent) {
        Timber.d("onTryAgainEventReceived")
        // Reloads the profile the same way requestProfileData does.
        presenter.requestMyProfile()
    }

    /**
     * Menu resource inflated in onCreateOptionsMenu. Only an item with id menu_item_edit is
     * handled here.
     */
    abstract fun getMenuId(): Int

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    /**
     * Layout manager for the tab row whose scrolling can be switched off. While it is disabled,
     * both directions report no scrolling, whatever the orientation.
     */
    inner class CustomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

        private var isScrollEnabled = true

        fun setScrollEnabled(flag: Boolean) {
            isScrollEnabled = flag
        }

        override fun canScrollHorizontally(): Boolean {
            return isScrollEnabled && super.canScrollHorizontally()
        }

        override fun canScrollVertically(): Boolean {
            return isScrollEnabled && super.canScrollVertically()
        }
    }

    companion object {
        val TAG = BaseMyProfileFragment::class.java.simpleName

        /**
         * Category ids used for ProfileTabAdapter categories and counters, and as the requested
         * page index in the arguments.
         */
        const val TAB_FEEDS = 0
        const val TAB_PURCHASES = 1
        const val TAB_APPOINTMENTS = 2
        const val TAB_WISHES = 3

        private const val FOCUSED_TAB_EXTRA = "FOCUSED_TAB_EXTRA"
        private const val DEFAULT_FOCUSED_TAB = TAB_FEEDS

        private const val TAB_ANIMATION_DURATION_MS = 400L
        private const val VIEW_PAGER_ANIMATION_DURATION_MS = 300L
        private const val VIEW_PAGER_ANIMATION_START_OFFSET_MS = 100L

        /**
         * Builds the arguments that getBundleData reads back. The value is treated as a page index
         * and checked against the page count.
         */
        fun getArgumentsBundle(focusedTab: Int): Bundle {
            return Bundle().apply {
                putInt(FOCUSED_TAB_EXTRA, focusedTab)
            }
        }
    }
}
