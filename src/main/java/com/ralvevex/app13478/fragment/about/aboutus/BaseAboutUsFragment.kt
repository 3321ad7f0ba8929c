/*
 * Shows an about screen for an app: it fetches the app's details through a presenter, then fills
 * in a description, a contact list, an opening-hours list, social links, a terms link and a map of
 * locations. Subclasses supply the layout, title, app name, open status, terms hiding and toolbar
 * offset handling through the abstract hooks. onAttach takes the host as MenuController;
 * onViewCreated registers on the default EventBus, builds the presenter and adapters, and starts
 * the first request. The presenter answers with onRequestAppDetailsSuccess or
 * onRequestAppDetailsError. Success stores appDetails and aboutUsHelper, which section clicks, the
 * permission callback and onMapReady read later, so those need one successful load first.
 */
package com.ralvevex.app13478.fragment.about.aboutus

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13478.model.about.appdata.AppDataModel
import com.ralvevex.app13478.model.about.appdata.SectionType
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.model.about.appdetailsmodel.termsOfUseText
import com.ralvevex.app13478.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13478.model.eventbus.ShareLinkEvent
import com.ralvevex.app13478.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.recycler.adapter.about.AboutDataAdapter
import com.ralvevex.app13478.recycler.adapter.about.ScheduleRecyclerAdapter
import com.ralvevex.app13478.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13478.util.AboutUsHelper
import com.ralvevex.app13478.util.bitmapDescriptorFromVector
import com.ralvevex.app13478.util.startSendingEmail
import com.ralvevex.app13478.util.startShareImageIntent
import com.ralvevex.app13478.util.startShareTextIntent
import com.ralvevex.app13478.util.showAlertDialog
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.view.destroy
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.ScrollableMapView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

abstract class BaseAboutUsFragment: BaseFragment(), BaseAboutUsContract.View {

    /**
     * Stays 0 when the arguments carry no APP_ID_EXTRA, because Bundle.getInt defaults to 0;
     * requestAppDetails then uses menuController.appId.
     */
    private var appId = 0
    /**
     * Assigned in onAttach by casting the host context, so the host activity must implement
     * MenuController or the cast throws ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Replaced with a new BaseAboutUsPresenter each time onViewCreated runs.
     */
    override lateinit var presenter: BaseAboutUsContract.Presenter
    /**
     * Set only by a non-null success callback; any read before that, as in onMapReady, section
     * clicks or businessTermsTitle, throws UninitializedPropertyAccessException.
     */
    private lateinit var appDetails: AppDetailsModel
    private lateinit var aboutUsHelper: AboutUsHelper
    /**
     * Evaluated once, on first use in onResume: the title configured for the ABOUT navigation
     * item, or R.string.ABOUT_US when that lookup yields null.
     */
    private val title: String by lazy {
        menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.ABOUT)
                .takeIfNotNullNorEmpty() ?: getString(R.string.ABOUT_US)
    }
    /**
     * Lazy, so it keeps the terms text from the first access; a later refresh with different text
     * does not change it. It is first read after appDetails is set, in initTermsOfUseButton or the
     * terms click.
     */
    private val businessTermsTitle: String by lazy { appDetails.termsOfUseText()
            ?.takeIfNotNullNorEmpty() ?: getString(R.string.BUSINESS_TERMS_OF_USE) }

    private lateinit var scheduleAdapter: ScheduleRecyclerAdapter
    private lateinit var appDataAdapter: AboutDataAdapter
    private lateinit var socialLinksAdapter: SocialLinkRecyclerAdapter

    private val webClient by lazy { object : WebViewClient() {} }
    private val placeHolderView: PlaceholderView by view(R.id.placeholder)
    protected val swipeRefreshView: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val toolbarLayout: CollapsingToolbarLayout by view(R.id.collapse_toolbar)
    private val appDescriptionTv: TextView by view(R.id.app_description_tv)
    protected val businessTermsTv: TextView by view(R.id.business_terms_tv)
    protected val statusTv: TextView by view(R.id.status_tv)
    private val appDataRv: RecyclerView by view(R.id.app_data_recycler_view)
    private val scheduleRv: RecyclerView by view(R.id.time_table_recycler)
    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)
    private val scrollView: NestedScrollView by view(R.id.about_us_scroll)
    private val mapContainerFl: FrameLayout by view(R.id.map_container)
    /**
     * Null until the first successful load creates it, and reset in onDestroyView so a recreated
     * view gets a fresh map.
     */
    private var mapView: ScrollableMapView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu")
        // Hides the host activity's own menu group while this fragment's menu is shown.
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("onCreateOptionsMenu")
        inflater.inflate(R.menu.menu_fragment_about_us, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Timber.d("onOptionsItemSelected")
        return when (item.itemId) {
            R.id.menu_item_share -> {
                // The dialog receives the configured shared URL and is tagged in the child
                // fragment manager.
                ShareAppDialogFragment.newInstance(menuController.appConfigStorage.appSettings.sharedUrl)
                        .show(childFragmentManager, ShareAppDialogFragment.TAG)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Paired with unregister in onDestroyView, so each created view registers exactly once;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this)
        // Runs before any view setup below so subclasses can prepare their own views first.
        onViewInflated(view)

        // Arguments must be set, for example with getArgumentsBundle, or the !! throws.
        appId = arguments!!.getInt(APP_ID_EXTRA)

        presenter = BaseAboutUsPresenter(this, menuController.appConfigRepository,
                menuController.marketingPopupConfig)
        swipeRefreshView.setColorSchemeColors(menuController.brandColor)
        swipeRefreshView.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is cleared again by both the success and the error callback.
                swipeRefreshView.isRefreshing = true
                requestAppDetails()
            }
        })

        businessTermsTv.setOnClickListener {
            menuController.navigationController.goBusinessTermsOfUse(businessTermsTitle)
        }

        socialLinksAdapter = SocialLinkRecyclerAdapter(menuController)
        // Social links scroll horizontally; the other two lists use the default vertical
        // orientation.
        initRecycler(socialLinksRv, socialLinksAdapter, LinearLayoutManager.HORIZONTAL)
        scheduleAdapter = ScheduleRecyclerAdapter(menuController)
        initRecycler(scheduleRv, scheduleAdapter)
        appDataAdapter = AboutDataAdapter(menuController, sectionClickHandler())
        initRecycler(appDataRv, appDataAdapter)
        // Initial load; it must come after the adapters exist because the success callback fills
        // them.
        requestAppDetails()
    }

    /**
     * Fixed size plus disabled nested scrolling makes each list scroll with the enclosing
     * NestedScrollView instead of on its own.
     */
    private fun initRecycler(recycler: RecyclerView,
                             recyclerAdapter: RecyclerView.Adapter<*>,
                             orientation: Int = LinearLayoutManager.VERTICAL) {
        with(recycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(recycler.context, orientation, false)
            adapter = recyclerAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun requestAppDetails() {
        // Example: arguments with 42 request 42; without the extra, appId is 0 and
        // menuController.appId is requested.
        val id = if (appId == 0) menuController.appId else appId
        presenter.requestAppDetails(id)
    }

    protected abstract fun onViewInflated(root: View)

    override fun isDrawerEnabled() = true

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setTitle(title)
        // The map view needs the fragment's lifecycle forwarded; before the first load it is null
        // and nothing is called.
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        mapView?.onPause()
        swipeRefreshView.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // Destroyed and dropped with the view so onResume/onPause of a later view don't reach a
        // stale map.
        mapView?.onDestroy()
        mapView = null
        EventBus.getDefault().unregister(this)
    }

    protected abstract fun setTitle(title: String)

    protected abstract fun initAppName(name: String)

    protected abstract fun getLayoutResId(): Int

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Only requestCode and grantResults are handed on; aboutUsHelper exists only after a
        // successful load.
        aboutUsHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Invoked via getMapAsync after each successful load; clear() removes earlier markers so a
     * refresh does not duplicate them.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        val locations = appDetails.locations
        googleMap.clear()

        if (!locations.isNullOrEmpty()) {
            // The camera centres on the first location at zoom 17, while every location gets a
            // marker from the vector pin drawable.
            val firstLocation = locations[0]
            with(firstLocation.coordinates) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        LatLng(latitude, longitude), DEFAULT_ZOOM_LEVEL))
            }

            locations.forEach {
                val locationCoordinate = LatLng(it.coordinates.latitude, it.coordinates.longitude)
                googleMap.addMarker(MarkerOptions()
                        .position(locationCoordinate)
                        .icon(bitmapDescriptorFromVector(context!!, R.drawable.ic_about_us_map_pin)))
            }
        }
    }

    abstract override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int)

    override fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?) {
        Timber.d("onRequestAppDetailsSuccess")
        // A null result counts as nothing to show: the placeholder replaces the scroll content.
        if (appDetails != null) {
            scrollView.visible()
            placeHolderView.gone()
            swipeRefreshView.isRefreshing = false
            // appDetails and aboutUsHelper are stored before the init calls below, which all read
            // them.
            this.appDetails = appDetails
            aboutUsHelper = AboutUsHelper(appDetails)
            onAppDetailsReceived(appDetails)
            initAppName(appDetails.name)
            initAppDetailsList()
            initSchedule()
            initTermsOfUseButton()
            appDescriptionTv.text = appDetails.description
            appDescriptionTv.makeTextViewWithHyperlink()
            socialLinksAdapter.addAll(appDetails.socialLinks)
            initGoogleMap()
        } else {
            placeHolderView.visible()
            scrollView.gone()
        }
    }

    private fun initGoogleMap() {
        Timber.d("initGoogleMap")
        view?.let {
            // The map is created once per view; onResume is called right away because the
            // fragment's own onResume has already passed. Later refreshes only call getMapAsync,
            // which runs onMapReady again.
            if (mapView == null) {
                mapView = it.findViewById<ScrollableMapView>(R.id.map)
                mapView?.onCreate(arguments)
                mapView?.onResume()
            }
            mapView?.getMapAsync(this)
        }
    }

    /**
     * Builds at most three rows, in the order location, phone, email, each only when the helper
     * returns a non-null value. Example: no locations, two phones and an email give two rows,
     * PHONE then EMAIL.
     */
    private fun initAppDetailsList() {
        val list = mutableListOf<AppDataModel>()
        aboutUsHelper.getSimpleLocations().filterNotNull().takeIfNotNullNorEmpty()?.let {
            val locationsData = AppDataModel(R.string.LOCATION, R.drawable.ic_map_pin, it, SectionType.LOCATION)
            list.add(locationsData)
        }

        aboutUsHelper.getSimplePhones().takeIfNotNullNorEmpty()?.let {
            val phonesData = AppDataModel(R.string.PHONE, R.drawable.ic_about_app_phone, it, SectionType.PHONE)
            list.add(phonesData)
        }

        aboutUsHelper.getEmail().takeIfNotNullNorEmpty()?.let {
            val emailData = AppDataModel(R.string.EMAIL, R.drawable.ic_about_email,
                    it, SectionType.EMAIL)
            list.add(emailData)
        }

        appDataAdapter.addAll(list)
    }

    protected abstract fun onAppDetailsReceived(appDetails: AppDetailsModel)

    private fun isFirstLocationAvailable(): Boolean {
        return appDetails.locations.first().coordinates != null
    }

    private fun initSchedule() {
        // Opening hours come from the daily schedules combined with the app's hour offset; the
        // adapter gets the schedule's dailySchedules.
        val shopSchedule = ShopSchedule(appDetails.timeOffsetInHours, appDetails.dailySchedules)
        scheduleAdapter.addAll(shopSchedule.dailySchedules)
        // A null availability flag is treated as false.
        initStatusView(appDetails.isShopAvailableAllTime ?: false)
    }

    protected abstract fun initStatusView(isShopOpen: Boolean)

    private fun initTermsOfUseButton() {
        // The label is set even when the button is then hidden.
        businessTermsTv.text = businessTermsTitle
        val termsFileName = menuController.appConfigStorage.termsOfUse.fileName
        // Hidden when the configured terms file name is null or empty.
        if (termsFileName.isNullOrEmpty()) {
            hideBusinessTerms()
        }
    }

    protected abstract fun hideBusinessTerms()

    override fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestAppDetailsError")
        swipeRefreshView.isRefreshing = false
        // Needs an attached context because of the !!.
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * The returned lambda goes to AboutDataAdapter and reads appDetails at click time, so it sees
     * the most recently loaded details.
     */
    private fun sectionClickHandler(): (SectionType) -> Unit {
        return { sectionType ->
            when (sectionType) {
                SectionType.LOCATION -> {
                    val appLocations = appDetails.locations
                    // With more than one location the user picks from a dialog of simple
                    // locations; with one, the first address is handled directly.
                    if (appLocations.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.getSimpleLocations().filterNotNull(),
                                locationClickHandler())
                    } else {
                        locationClickHandler().invoke(appLocations[0].address)
                    }
                }
                SectionType.PHONE -> {
                    val phoneNumbers = appDetails.phoneNumbers
                    // Same choice for phones: a dialog for several numbers, the first number
                    // directly for one.
                    if (phoneNumbers.size > 1) {
                        showAlertDialog(context!!, aboutUsHelper.getSimplePhones(),
                                phoneNumberClickHandler())
                    } else {
                        phoneNumberClickHandler().invoke(phoneNumbers[0].phoneNumber)
                    }
                }
                SectionType.EMAIL -> {
                    startSendingEmail(this, appDetails.email)
                }
            }
        }
    }

    private fun locationClickHandler(): (String?) -> Unit {
        // Null entries are ignored; a location is passed to the helper with zoom 17 and this
        // fragment.
        return { location -> location?.let { aboutUsHelper.handleLocationClick(it,
                DEFAULT_ZOOM_LEVEL, this) } }
    }

    private fun phoneNumberClickHandler(): (String?) -> Unit {
        // Null numbers are ignored; others are passed to the helper together with this fragment.
        return { phoneNumber -> phoneNumber?.let { aboutUsHelper.handlePhoneNumberClick(it, this) } }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareLinkEventReceived(event: ShareLinkEvent) {
        // The presenter records the share before the share intent starts; the QR code handler does
        // the same.
        presenter.setAppSharedTrue()
        startShareTextIntent(context!!, menuController.appConfigStorage.appSettings.shareConfig.app)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareQrCodeEventReceived(event: ShareQRCodeEvent) {
        presenter.setAppSharedTrue()
        // Shares the image at the URI carried by the event.
        startShareImageIntent(context!!, event.sharedBitmapUri)
    }

    companion object {
        private val TAG = BaseAboutUsFragment::class.java.simpleName
        fun getTAG(): String = TAG
        const val DEFAULT_ZOOM_LEVEL = 17f
        const val APP_ID_EXTRA = "APP_ID_EXTRA"
        const val ABOUT_BLANK_URL = "about:blank"

        /**
         * Builds the arguments bundle that onViewCreated reads with APP_ID_EXTRA.
         */
        fun getArgumentsBundle(appId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(APP_ID_EXTRA, appId)
            return bundle
        }
    }
}
