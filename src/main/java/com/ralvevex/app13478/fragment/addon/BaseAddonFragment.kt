/*
 * Shows an add-on page: when the view is created it builds a presenter for the page id taken from
 * the arguments and asks it for the app pages. On success it fills a pager with one page fragment
 * per tab, or with a single page and no tab strip. On error it switches to the empty state. While
 * the fragment is started, section check events on the event bus add ids to or remove them from a
 * share list. The share button sends that list with the typed email through the presenter.
 * Subclasses supply the layout, the toolbar setup, the title handling and a default image.
 */
package com.ralvevex.app13478.fragment.addon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.adapter.PagesViewPagerAdapter
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.addon.page.PageFragment
import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.PageEmailModel
import com.ralvevex.app13478.model.addon.PageType
import com.ralvevex.app13478.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.view.NonSwipeableViewPager
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

    companion object {
        /**
         * Child indexes in the view flipper for the error or empty state and for the loaded pager;
         * they must match the order of the flipper's children in each subclass layout.
         */
        private const val NO_ITEMS_CHILD = 1
        private const val CONTENT_AVAILABLE_CHILD = 2

        @JvmStatic
        val TAG: String = BaseAddonFragment::class.java.simpleName

        @JvmStatic
        val PAGE_ID_EXTRA = "PAGE_ID_EXTRA"
    }

    /**
     * Set in onAttach by casting the host context, so the hosting activity must implement
     * MenuController or attaching throws a ClassCastException.
     */
    protected lateinit var menuController: MenuController

    protected val toolbar: Toolbar by view(R.id.addon_toolbar)

    protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)

    override lateinit var presenter: AddonContract.Presenter

    private val tabLayout: TabLayout by view(R.id.tabs)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)

    private val pagesViewPager: NonSwipeableViewPager by view(R.id.pages_view_pager)

    private val sharePageContainer: FrameLayout by view(R.id.share_page_container)

    private val sharePageBtn: FrameLayout by view(R.id.share_page_view)

    private val shareEmailEt: EditText by view(R.id.share_email_et)

    /**
     * Section ids picked for sharing, filled from bus events, sent with the email and cleared
     * after a successful share.
     */
    private val shareList = mutableListOf<Int>()

    /**
     * Stays -1 until onViewCreated reads it from the arguments.
     */
    private var pageId = -1

    private lateinit var emailValidator: EmailValidator

    private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }

    abstract fun getLayoutRes(): Int

    abstract fun initToolbar()

    abstract fun setToolbarTitle(title: String)

    abstract fun getDefaultImage(): Int

    override fun isDrawerEnabled(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context as MenuController
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop means check events posted while the
        // fragment is stopped are not recorded in shareList.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Needs non-null arguments, as the subclass newInstance factories provide; if the key is
        // missing, getInt yields 0.
        pageId = arguments!!.getInt(PAGE_ID_EXTRA)
        // Created here because it needs both pageId and menuController, and it must exist before
        // requestAppPages below and before onResume asks it for the title.
        presenter = AddonPresenter(this, menuController, pageId)
        emailValidator = EmailValidator(shareEmailEt)
        initToolbar()
        initSwipeRefresh()

        sharePageBtn.setOnClickListener {
            if (isCanShare()) {
                presenter.sendSharingEmail(PageEmailModel(shareEmailEt.text.toString(), shareList))
            }
        }

        presenter.requestAppPages()
    }

    /**
     * An empty list shows an info toast and blocks sending; an invalid email also blocks sending,
     * with no toast from this method.
     */
    private fun isCanShare(): Boolean {
        if (shareList.isEmpty()) {
            showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
            return false
        } else if (!emailValidator.isValid()) {
            return false
        }

        return true
    }

    private fun initSwipeRefresh() {
        with(refreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            // The fragment itself is the listener, so a swipe goes to onRefresh and requests the
            // pages again.
            setOnRefreshListener(this@BaseAddonFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val title = presenter.getTitle(pageId)
        // A blank title from the presenter falls back to the localized add-ons label.
        setToolbarTitle(title.ifEmpty { defaultToolbarTitle })
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the fragment pauses so it does not stay shown on return.
        with(refreshLayout) {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.requestAppPages()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
        with(refreshLayout) {
            isRefreshing = false
        }

        // A failed request shows the empty child, and the refresh stays enabled so the user can
        // swipe to retry.
        viewFlipper.displayedChild = NO_ITEMS_CHILD
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onAddonRequestSuccess(model: AppPageModel) {
        // Pull-to-refresh is switched off once content loads, so later refresh gestures do nothing
        // on this view.
        refreshLayout.isEnabled = false

        viewFlipper.displayedChild = CONTENT_AVAILABLE_CHILD
        initContent(model)
    }

    private fun initContent(model: AppPageModel) {
        initViewPager(model)
    }

    override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
    }

    override fun onSharePageSuccess() {
        showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
        shareEmailEt.text.clear()
        shareList.clear()
        // The adapter is null if no content has loaded yet, so the safe call skips the notify.
        pagesViewPager.adapter?.notifyDataSetChanged()
        hideKeyboard(shareEmailEt)
    }

    private fun initViewPager(model: AppPageModel) {
        Timber.v(model.toString())
        val adapter = PagesViewPagerAdapter(childFragmentManager)

        // The same shareByEmail flag decides whether the share box is shown and is passed to every
        // page fragment.
        if (model.shareByEmail) {
            visible(sharePageContainer)
            colorizeBackgroundGradientView(sharePageBtn, menuController.brandGradient)
        } else {
            gone(sharePageContainer)
        }

        when (model.viewType) {
            PageType.TABS -> {
                for (tab in model.tabs) {
                    adapter.addFragment(PageFragment.newInstance(tab.id, model.shareByEmail),
                        tab)
                }
            }
            // Only the first tab is used, so tabs must not be empty or the index throws; the page
            // gets a null tab and the tab strip is hidden.
            PageType.ONE_PAGE -> {
                gone(tabLayout)

                adapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail),
                    null)
            }
        }

        pagesViewPager.adapter = adapter
        tabLayout.setupWithViewPager(pagesViewPager)
    }

    @Subscribe
    fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
        if (addSectionToShareListEvent.isChecked) {
            shareList.add(addSectionToShareListEvent.sectionId)
        } else {
            shareList.remove(addSectionToShareListEvent.sectionId)
        }

        Timber.v(shareList.toString())
    }

}
