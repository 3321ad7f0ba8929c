/*
 * Drives the app's information screens end to end under Robolectric, against the backend data held
 * in BackendStandIn.state. Each test starts MenuActivity as one or more template app ids through
 * start, moves through the drawer with open, and waits for the expected fragment. It then checks
 * both what the views show and what the backend state recorded. The helpers walk view trees
 * (views, row), drain and capture the intents the app starts (clearStarted, started, chooser), and
 * give map screens a GoogleMap built from proxies that log every call so markers and camera moves
 * can be asserted. Call clearStarted before the click whose intent started should read, and edit
 * state.apps before calling start(fresh = false), so the reset does not undo the edit.
 */
package com.ralvevex.app13478.jobs

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.zzn
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.PaymentCompletionHelper
import com.ralvevex.app13478.flow.about.policies.PoliciesActivity
import com.ralvevex.app13478.fragment.TermsAndConditionsFragment
import com.ralvevex.app13478.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13478.fragment.about.aboutus.shareappdialog.ShareAppDialogFragment
import com.ralvevex.app13478.fragment.addon.BaseAddonFragment
import com.ralvevex.app13478.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13478.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13478.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13478.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13478.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13478.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13478.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.about.Coordinates
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.SeedApp
import java.lang.reflect.Proxy
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast

/** Gallery, events, about the business, terms, custom pages, sharing the app. */
@RunWith(RobolectricTestRunner::class)
class InfoJobsTest : BackendTest() {
    /**
     * A getter rather than a stored value, so each use reads whatever BackendStandIn.state holds
     * at that moment, including after start has called BackendStandIn.reset().
     */
    private val state get() = BackendStandIn.state
    /**
     * Used for resource strings, the package name, and shadowOf(app), which gives access to the
     * queue of started activities and to permission grants.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The same flow runs for three templates in turn. The first app id that fails stops the
     * forEach, and the message built by the what lambdas names that app id.
     */
    @Test
    fun browseTheGalleryAsFilesOrAlbums() = listOf(BLUEBERRY, SUBSTANCE, VIOLET).forEach { appId ->
        // The files of every album, page after page.
        var menu = start(appId)
        open(menu, "Gallery")
        waitFor { menu.screen() is BaseGalleryFilesFragment }
        val all = list(menu)
        // The first gallery screen shows every file of every album, so the count only reaches 8
        // after the later pages have loaded.
        waitFor(what = { "all files in $appId: ${all.adapter!!.itemCount}" }) { all.adapter!!.itemCount == 8 }
        // Albums only, as the config may ask: an album's files, and one of them in the template's pager.
        val seeded = state.apps.getValue(appId)
        // SeedApp is rebuilt with each field copied and only settings.isAlbumsOnlyShown set to
        // true. The !! assumes the seeded config has settings.
        state.apps[appId] = SeedApp(seeded.id, seeded.blocked, seeded.menu,
            seeded.appConfig.copy(settings = seeded.appConfig.settings!!.copy(isAlbumsOnlyShown = true)), seeded.appDetails)
        // fresh = false skips BackendStandIn.reset(), which would otherwise reseed the app and
        // drop the albums-only setting made just above.
        menu = start(appId, fresh = false)
        open(menu, "Gallery")
        waitFor { menu.screen() is BaseGalleryAlbumsFragment }
        val albums = list(menu)
        // Two albums are expected. Row 1, the second album, must be "Cakes", which holds the 3
        // files awaited below.
        waitFor { albums.adapter!!.itemCount == 2 }
        assertTrue(texts(row(albums, 1)).contains("Cakes"))
        row(albums, 1).performClick()
        waitFor { menu.screen() is BaseGalleryFilesFragment }
        val files = list(menu)
        waitFor(what = { "Cakes in $appId: ${files.adapter!!.itemCount}" }) { files.adapter!!.itemCount == 3 }
        // The tap goes to the imageView inside the row, not to the row itself, because that image
        // is what opens the pager.
        row(files, 1).findViewById<View>(R.id.imageView).performClick()
        waitFor { menu.screen() is BaseGalleryPagerFragment }
        // PAGERS names the pager fragment class each template is expected to use. getValue throws
        // for an app id missing from the map.
        assertEquals(PAGERS.getValue(appId), menu.screen()!!.javaClass)
    }

    /**
     * Signed in, the app acts as user 101; the seeded gallery item 11 already carries a like from
     * user 102.
     */
    @Test
    fun likeShareAndCommentOnAGalleryItem() = listOf(BLUEBERRY, SUBSTANCE, VIOLET).forEach { appId ->
        val menu = start(appId, signedIn = true)
        val pager = openFirstGalleryItem(menu)
        pager.findViewById<View>(R.id.likeLayout).performClick()
        // The comparison is a set equality, so order does not matter. The like must add 101 beside
        // the seeded 102, which makes the count shown start with "2".
        waitFor { state.gallery.likes.getValue(11) == setOf(102, 101) }
        assertTrue(pager.findViewById<TextView>(R.id.likesCount).text.startsWith("2"))

        // The share is counted (the watermarked image's share sheet needs MediaStore, which fails here: see FeedJobsTest).
        pager.findViewById<View>(R.id.shareLayout).performClick()
        // The backend counts one share of item 11 even though the share sheet itself cannot open
        // in this environment.
        waitFor { state.gallery.shares[11] == 1 }

        // On to the comments while the like's animation still runs (it used to crash the app at its end).
        pager.findViewById<View>(R.id.commentsLayout).performClick()
        waitFor { menu.screen() is BaseCommentsFragment }
        val screen = menu.screen()!!.requireView()
        val comments = screen.findViewById<RecyclerView>(R.id.recycler)
        // Item 11 starts with two comments, so posting one more should raise the list's count to
        // 3.
        waitFor { comments.adapter!!.itemCount == 2 }
        screen.findViewById<EditText>(R.id.commentText).setText("Still warm at noon")
        screen.findViewById<View>(R.id.post_comment).performClick()
        waitFor { comments.adapter!!.itemCount == 3 }
        // single throws unless exactly one comment has this text. Its owner must be 101, the
        // signed-in user.
        assertEquals(101, state.gallery.commentsOf(11).single { it.text == "Still warm at noon" }.commentOwner!!.id)
    }

    /**
     * Only two templates take part here, unlike the gallery tests, which also run VIOLET.
     */
    @Test
    fun browseEventsAsAListAndOnTheCalendar() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        open(menu, "Events")
        waitFor { menu.screen() is BaseEventsFragment }
        val events = list(menu, R.id.events_recycler_view)
        // The first page holds 5 events.
        waitFor { events.adapter!!.itemCount == 5 }
        // The next page comes at the end of the list, and the list ends with it.
        waitFor(what = { "the second page in $appId: ${events.adapter!!.itemCount}" }) {
            // The scroll sits inside the waitFor predicate, so it repeats on every poll and keeps
            // the list's end in view until the next page has been fetched and added.
            events.scrollBy(0, 2000)
            events.adapter!!.itemCount >= 7
        }
        // Three more scrolls, each followed by a settle, give the list a chance to ask for yet
        // another page. The assertion below then fails if any extra or repeated rows appeared.
        repeat(3) { events.scrollBy(0, 2000); settle(300) }
        // For each position, the row is matched to the first backend event name found among its
        // texts. The resulting list must equal the backend's names in order, so each event is
        // shown once and in sequence.
        assertEquals(state.events.events.map { it.name }, (0 until events.adapter!!.itemCount).map { position ->
            state.events.events.map { it.name }.first { it in texts(row(events, position)) }
        })

        // Sends the calendar item through the activity's own options-menu handling, as a toolbar
        // tap would.
        menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbarItem(menu, R.id.menu_item_calendar)!!)
        waitFor { menu.screen() is BaseEventCalendarFragment }
        val screen = menu.screen()!!.requireView()
        val calendar = screen.findViewById<MaterialCalendarView>(R.id.calendar)
        // withDayOfMonth(1) moves to the first day of the current month. dayOfMonth().maximumValue
        // is that month's length, for example 30, giving offsets 0..29 and so each date of the
        // month.
        val month = LocalDate.now().withDayOfMonth(1)
        val days = (0 until month.dayOfMonth().maximumValue).map { month.plusDays(it) }
            .filter { day -> state.events.events.any { state.events.isOn(it, day) } }
        waitFor(what = { "${calendar.selectedDates}" }) {
            calendar.selectedDates.map { LocalDate.fromDateFields(it.date) }.toSet() == days.toSet()
        }
        // A day's events.
        val day = days.first()
        // The calendar may not have laid out this month's day cells yet; dateOf picks out the cell
        // for the chosen day.
        waitFor { views(calendar).any { it.isShown && dateOf(it) == day } }
        views(calendar).first { it.isShown && dateOf(it) == day }.performClick()
        val list = screen.findViewById<RecyclerView>(R.id.events_recycler)
        val names = state.events.events.filter { state.events.isOn(it, day) }.map { it.name }
        // The day's list must show exactly as many rows as there are events on that day, in the
        // backend's order.
        waitFor { list.isShown && list.adapter!!.itemCount == names.size }
        assertEquals(names, (0 until names.size).map { position -> names.first { it in texts(row(list, position)) } })
    }

    @Test
    fun openAnEventAttendShareAndSeeItsPlace() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId, signedIn = true)
        open(menu, "Events")
        waitFor { menu.screen() is BaseEventsFragment }
        val events = list(menu, R.id.events_recycler_view)
        waitFor { events.adapter!!.itemCount == 5 }
        // Row 1 is the sourdough workshop, which the backend stores as event 2 (the id whose
        // subscribers are checked below).
        row(events, 1).performClick()
        waitFor { menu.screen() is BaseEventDetailsFragment }
        val screen = menu.screen()!!.requireView()
        waitFor { texts(screen).contains("Sourdough workshop") }
        assertTrue(texts(screen).contains("Bake your own sourdough loaf."))
        val attend = screen.findViewById<TextView>(R.id.attend_text)
        assertEquals(app.getString(R.string.ATTEND), attend.text.toString())
        // Attending toggles. The first tap adds user 101 to event 2's subscribers and changes the
        // label to ATTENDING; the second tap removes the user and restores ATTEND.
        screen.findViewById<View>(R.id.container_attend).performClick()
        waitFor { attend.text.toString() == app.getString(R.string.ATTENDING) }
        assertEquals(setOf(101), state.events.subscribers.getValue(2))
        screen.findViewById<View>(R.id.container_attend).performClick()
        waitFor { attend.text.toString() == app.getString(R.string.ATTEND) }
        assertEquals(emptySet<Int>(), state.events.subscribers.getValue(2))

        // Empties the queue of started activities, so chooser and started below read the intents
        // these taps start and nothing older.
        clearStarted()
        // The two templates use different view ids for the same share and location actions.
        screen.findViewById<View>(if (appId == BLUEBERRY) R.id.container_share else R.id.share).performClick()
        // The invitation text is the EVENT_SHARE_INVITATION string formatted with the event's
        // link.
        assertEquals(app.getString(R.string.EVENT_SHARE_INVITATION, "https://shop.example/event/2"),
            chooser().getStringExtra(Intent.EXTRA_TEXT))
        screen.findViewById<View>(if (appId == BLUEBERRY) R.id.container_location else R.id.location).performClick()
        // Tapping the location starts MapActivity, carrying the event's Location under the
        // "LOCATION_PREF" extra.
        val map = started()
        assertEquals(MapActivity::class.java.name, map.component!!.className)
        assertEquals("12 Baker Street, Springfield", map.getParcelableExtra<Location>("LOCATION_PREF")!!.address)
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        (launch(map) as MapActivity).onMapReady(recordingMap(calls))
        // Exactly one marker is added, at the event's coordinates.
        assertEquals(LatLng(40.7128, -74.006), (calls.single { it.first == "addMarker" }.second[0] as MarkerOptions).position)
        // newLatLngZoom is recorded through the camera factory's recorder. Its arguments are the
        // same point and zoom 18.
        assertEquals(listOf(LatLng(40.7128, -74.006), 18f), calls.single { it.first == "newLatLngZoom" }.second)
    }

    @Test
    fun learnAboutTheBusinessAndCallMailOrNavigate() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        open(menu, "About us")
        waitFor { menu.screen() is BaseAboutUsFragment }
        val screen = menu.screen()!!.requireView()
        waitFor { texts(screen).contains("Fresh bread every morning.") }
        // Opening hours may bind after the description, so this waits again and uses a message
        // that lists every text on screen.
        waitFor(what = { "${texts(screen)}" }) { texts(screen).containsAll(listOf("07:00 - 19:00", "08:00 - 14:00")) }
        val data = screen.findViewById<RecyclerView>(R.id.app_data_recycler_view)
        // Rows 0 to 2 of the details list hold the address, phone and mail. Each row's last text
        // is the value shown.
        assertEquals(listOf("12 Baker Street, Springfield", "+1 555 0100", "hello@bakery.example"),
            (0..2).map { texts(row(data, it)).last() })
        // CALL_PHONE is granted beforehand, so tapping the phone row is expected to start an
        // ACTION_CALL intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        clearStarted()
        row(data, 0).performClick()
        // The address row opens a geo URI at the business's coordinates, with zoom 17 and a query
        // of the same point.
        assertEquals("geo:40.7128,-74.006?z=17&q=40.7128,-74.006", started().data.toString())
        row(data, 1).performClick()
        // For a tel: or mailto: URI, schemeSpecificPart is the number or address without the
        // scheme.
        started().let { assertEquals(Intent.ACTION_CALL, it.action); assertEquals("+1 555 0100", it.data!!.schemeSpecificPart) }
        row(data, 2).performClick()
        started().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("hello@bakery.example", it.data!!.schemeSpecificPart) }
        row(screen.findViewById(R.id.social_links_recycler), 0).findViewById<View>(R.id.social_link_iv).performClick()
        assertEquals("https://social.example/business", started().data.toString())
    }

    /**
     * A second place is added to the seeded locations, so the test can check that a marker is
     * placed for each entry.
     */
    @Test
    fun theAboutMapMarksEveryPlaceOfTheBusiness() {
        val seed = state.apps.getValue(BLUEBERRY)
        val places = seed.appDetails!!.locations + Location("3 Mill Lane, Springfield", Coordinates(40.73, -73.99))
        state.apps[BLUEBERRY] = SeedApp(seed.id, seed.blocked, seed.menu, seed.appConfig, seed.appDetails.copy(locations = places))
        val menu = start(BLUEBERRY, fresh = false)
        open(menu, "About us")
        waitFor { menu.screen() is BaseAboutUsFragment }
        val about = menu.screen() as BaseAboutUsFragment
        waitFor { texts(about.requireView()).contains("Fresh bread every morning.") }
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        about.onMapReady(recordingMap(calls))
        // Each place, in list order, must get one marker at its coordinates with an icon set; the
        // icon is mapped to true when it is not null. The icon itself is created through the
        // BitmapDescriptorFactory recorder.
        assertEquals(places.map { LatLng(it.coordinates.latitude, it.coordinates.longitude) to true },
            calls.filter { it.first == "addMarker" }.map { (it.second[0] as MarkerOptions).let { marker -> marker.position to (marker.icon != null) } })
        // The camera is aimed at the first place only, at zoom 17, and animated exactly once.
        assertEquals(listOf(LatLng(40.7128, -74.006), 17f), calls.single { it.first == "newLatLngZoom" }.second)
        assertEquals(1, calls.count { it.first == "animateCamera" })
    }

    /**
     * With an empty locations list, the test only checks that the screen still loads and shows its
     * description.
     */
    @Test
    fun aboutUsShowsABusinessWithoutAnyPlace() {
        val seed = state.apps.getValue(SUBSTANCE)
        state.apps[SUBSTANCE] = SeedApp(seed.id, seed.blocked, seed.menu, seed.appConfig, seed.appDetails!!.copy(locations = emptyList()))
        val menu = start(SUBSTANCE, fresh = false)
        open(menu, "About us")
        waitFor { menu.screen() is BaseAboutUsFragment }
        waitFor { texts(menu.screen()!!.requireView()).contains("Fresh bread every morning.") }
    }

    @Test
    fun pickingAPlaceOnTheMapGivesItsCentreAndAddress() {
        start(BLUEBERRY)
        // MapActivity is launched directly with MODE_PREF 0. In this mode its send button returns
        // the chosen place as the activity's result.
        val map = launch(Intent(app, MapActivity::class.java).putExtra("MODE_PREF", 0)) as MapActivity
        // camera is a var captured by the lambda given to recordingMap, so reassigning it changes
        // what getCameraPosition answers.
        var camera = CameraPosition(LatLng(40.7128, -74.006), 18f, 0f, 0f)
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        map.onMapReady(recordingMap(calls) { camera })
        // The listener the activity registered on the map delegate is taken from the recorded
        // call, so the test can fire camera-idle events itself.
        val idle = calls.single { it.first == "setOnCameraIdleListener" }.second[0] as zzn
        // The first idle is reported at the starting camera position.
        idle.onCameraIdle()
        // The user pans the map to another spot, at the same zoom.
        camera = CameraPosition(LatLng(40.73, -73.99), 18f, 0f, 0f)
        // The second idle reports the panned position, and this last position is the one the
        // activity returns.
        idle.onCameraIdle()
        map.findViewById<View>(R.id.sendLocationButton).performClick()
        // The result intent is decoded with MapActivity.getLocation. The !! fails the test if no
        // location was set.
        val picked = MapActivity.getLocation(shadowOf(map).resultIntent)!!
        assertEquals(listOf(40.73, -73.99), listOf(picked.coordinates.latitude, picked.coordinates.longitude))
        // No address is known for a spot here.
        assertEquals(app.getString(R.string.UNKNOWN), picked.address)
    }

    /** The maps service never answers here: a screen is handed a map (and the library its factories) that record their calls. */
    private fun recordingMap(calls: MutableList<Pair<String, List<Any?>>>, camera: () -> CameraPosition? = { null }): GoogleMap {
        // Both static factories get recorders before the map is built. Their calls, such as
        // newLatLngZoom, then land in the same calls list as the map's own calls, and each call to
        // recordingMap replaces the recorders from the previous one.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate::class.java, calls))
        BitmapDescriptorFactory.zza(recorder(zze::class.java, calls))
        // Only the map delegate receives the camera lambda; nested recorders answer
        // getCameraPosition with null.
        return GoogleMap(recorder(IGoogleMapDelegate::class.java, calls, camera))
    }

    /** An implementation of a maps service interface that records its calls and answers them with such recorders (the map's camera with [camera]). */
    private fun <T> recorder(type: Class<T>, calls: MutableList<Pair<String, List<Any?>>>, camera: () -> CameraPosition? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            calls += method.name to args.orEmpty().toList()
            // getCameraPosition is answered by camera(). A method returning an interface gets a
            // fresh recorder that shares the same calls list. A primitive boolean return gets
            // false, because null cannot be unboxed. Every other method returns null.
            if (method.name == "getCameraPosition") camera()
            else if (method.returnType.isInterface) recorder(method.returnType, calls) else if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        })

    @Test
    fun readTheBusinessTermsOfUse() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        open(menu, "About us")
        waitFor { menu.screen() is BaseAboutUsFragment }
        val terms = menu.screen()!!.requireView().findViewById<TextView>(R.id.business_terms_tv)
        // The label is visible and shows the business's terms title once the about details have
        // loaded.
        waitFor { terms.isShown && terms.text.toString() == "Terms of use of the business." }
        clearStarted()
        terms.performClick()
        // Tapping the label starts the viewer activity, which is then checked through
        // showsTheBusinessTerms.
        showsTheBusinessTerms(started())
    }

    @Test
    fun readTheTermsFromSignUpSignInAndCheckout() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        var menu = start(appId)
        // These are the expected link texts, in order: the app's terms, its privacy policy, and
        // the business's terms.
        val all = listOf(app.getString(R.string.TERMS_AND_CONDITIONS), app.getString(R.string.PRIVACY_POLICY), "Terms of use of the business.")
        // Searches the whole window for the first visible view with this id, so it finds the view
        // in whichever fragment or dialog layout currently holds it.
        fun shown(id: Int) = views(menu.window.decorView).firstOrNull { it.id == id && it.isShown }
        open(menu, "My account")
        waitFor { shown(R.id.terms_tv) != null }
        // The sign-up screen's terms label must carry all three links.
        readTerms(menu, shown(R.id.terms_tv) as TextView, all)
        // Sign-in: a social provider's terms, agreed to before its page opens.
        shown(R.id.goToSignInBtn)!!.performClick()
        waitFor { shown(R.id.rv_login_types) != null }
        row(shown(R.id.rv_login_types) as RecyclerView, 0).findViewById<View>(R.id.socialLoginIv).performClick()
        // The social provider's dialog is the latest one shown. Its first TextView whose text is
        // Spanned holds the links.
        readTerms(menu, views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text is Spanned }, all)
        // Checkout, with a loaf in the cart.
        menu = start(appId, fresh = false)
        open(menu, "Shop")
        // The path goes from category to subcategory to product, and each step waits for its label
        // to appear on the current screen.
        listOf("Bread", "Loaves", "Sourdough loaf").forEach { name ->
            var label: View? = null
            // The predicate assigns label as a side effect, so the loop below receives the found
            // view.
            waitFor(what = { name }) { label = menu.screen()?.view?.let(::views)?.firstOrNull { it.isShown && it is TextView && it.text.toString() == name }; label != null }
            // Climbs from the label through its parents to the first view that has a click
            // listener, because the label itself may not be clickable. first throws if no ancestor
            // has one.
            generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }
        waitFor { shown(R.id.add_to_car_button) != null }
        shown(R.id.add_to_car_button)!!.performClick()
        // Adding to the cart opens a dialog; the test waits until that dialog's go-to-cart button
        // is visible.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.go_to_cart_btn)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go_to_cart_btn).performClick()
        waitFor { shown(R.id.checkout) != null }
        shown(R.id.checkout)!!.performClick()
        waitFor { menu.screen() is BaseFinalizePurchaseFragment && shown(R.id.agree_with_terms_tv) != null }
        // The checkout label carries only the app's terms and privacy policy, without the
        // business's terms.
        readTerms(menu, shown(R.id.agree_with_terms_tv) as TextView, all.take(2))
    }

    @Test
    fun readACustomPageAndMailChosenSections() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        open(menu, "Our menu")
        waitFor { menu.screen() is BaseAddonFragment }
        val screen = menu.screen()!!.requireView()
        val pages = screen.findViewById<ViewPager>(R.id.pages_view_pager)
        // The custom page has two pages, titled "Breads" and "Pastries".
        waitFor { pages.adapter?.count == 2 }
        assertEquals(listOf("Breads", "Pastries"), (0..1).map { pages.adapter!!.getPageTitle(it).toString() })
        lateinit var sections: RecyclerView
        // The ViewPager can hold views for more than one page, each with the same id, so only the
        // visible sections list is taken.
        waitFor { views(pages).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.sections_recycler_view && it.isShown }
            ?.also { sections = it } != null }
        // The first load shows at least 3 sections. The large scroll then reaches the end, where
        // the remaining section is fetched, bringing the total to 4.
        waitFor { sections.adapter!!.itemCount >= 3 }
        sections.scrollBy(0, 100000)
        waitFor(what = { "all sections in $appId" }) { sections.adapter!!.itemCount == 4 }
        assertTrue(texts(row(sections, 3)).contains("Focaccia"))
        // Two sections chosen, mailed to the address typed.
        row(sections, 0).findViewById<View>(R.id.section_send_by_email_tv).performClick()
        row(sections, 3).findViewById<View>(R.id.section_send_by_email_tv).performClick()
        val email = screen.findViewById<EditText>(R.id.share_email_et)
        email.setText("guest@example.com")
        screen.findViewById<View>(R.id.share_page_view).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.SHARE_SUCCESS) }
        // Exactly one mail is recorded, and it carries the typed address.
        assertEquals("guest@example.com", state.addons.mails.single().email)
        assertEquals(listOf(811, 814), state.addons.mails.single().sectionIds)
        // The address field is emptied after a successful send.
        assertEquals("", email.text.toString())
    }

    @Test
    fun shareTheAppFromAbout() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        open(menu, "About us")
        waitFor { menu.screen() is BaseAboutUsFragment }
        waitFor { toolbarItem(menu, R.id.menu_item_share) != null }
        menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, toolbarItem(menu, R.id.menu_item_share)!!)
        lateinit var dialog: android.app.Dialog
        // The share dialog is a child of the current screen's fragment manager, looked up by its
        // TAG. Its dialog is captured once it is showing.
        waitFor { (menu.screen()!!.childFragmentManager.findFragmentByTag(ShareAppDialogFragment.TAG) as DialogFragment?)
            ?.dialog?.also { dialog = it }?.isShowing == true }
        clearStarted()
        dialog.findViewById<View>(R.id.share_only_text_btn).performClick()
        assertEquals("https://shop.example/app", chooser().getStringExtra(Intent.EXTRA_TEXT))
        // Sharing from this dialog also marks the app as shared in the marketing popup config.
        assertTrue(menu.marketingPopupConfig.isShared)
    }

    @Test
    fun theAppAsksToBeSharedAfterAnHourUntilItIs() {
        val menu = start(BLUEBERRY)
        val config = menu.marketingPopupConfig
        // getShownDialogs lists dialogs shown so far, including dismissed ones, so the prompt
        // counts below are cumulative.
        fun prompts() = ShadowDialog.getShownDialogs().filter { dialog ->
            views(dialog.window!!.decorView).any { it is TextView && it.text.toString() == app.getString(R.string.SHARE_DIALOG_OK) }
        }
        // The time of earlier sessions is kept; the prompt comes on coming back to the app.
        fun comeBackAfter(hours: Long) {
            // The hours argument is counted in units of DEFAULT_SHARE_TIME_THRESHOLD. For example,
            // comeBackAfter(1) adds one threshold of time spent in the app.
            config.increaseTillShareDuration(hours * Configuration.DEFAULT_SHARE_TIME_THRESHOLD)
            // A pause followed by a resume is the point at which the activity checks whether to
            // prompt.
            ShadowInstrumentation.getInstrumentation().run { callActivityOnPause(menu); callActivityOnResume(menu) }
            settle(300)
        }
        fun answer(text: Int) = views(prompts().last().window!!.decorView)
            .first { it is TextView && it.text.toString() == app.getString(text) }.performClick()
        // One threshold in total brings the first prompt.
        comeBackAfter(1)
        assertEquals(1, prompts().size)
        // Declined: asked again only once twice the time has passed.
        answer(R.string.SHARE_DIALOG_CANCEL)
        // Time unchanged after declining: no new prompt appears.
        comeBackAfter(0)
        assertEquals(1, prompts().size)
        // After declining, a second full threshold brings the second prompt.
        comeBackAfter(1)
        assertEquals(2, prompts().size)
        clearStarted()
        answer(R.string.SHARE_DIALOG_OK)
        assertEquals("https://shop.example/app", chooser().getStringExtra(Intent.EXTRA_TEXT))
        // Once the app has been shared, even five more thresholds bring no further prompt; the
        // count stays at 2.
        comeBackAfter(5)
        assertEquals(2, prompts().size)
    }

    @Test
    fun theAppAsksToBeRatedEveryFifthCompletionUntilItIs() {
        val menu = start(BLUEBERRY)
        // As with sharing, the prompt count covers every rate dialog shown so far.
        fun prompts() = ShadowDialog.getShownDialogs().filter { dialog ->
            views(dialog.window!!.decorView).any { it is TextView && it.text.toString() == app.getString(R.string.RATE_DIALOG_OK) }
        }
        // A booking completed, as the booking and payment screens end one.
        fun complete(times: Int) = repeat(times) { PaymentCompletionHelper.onBookingCompleted(menu); settle(300) }
        fun answer(text: Int) = views(prompts().last().window!!.decorView)
            .first { it is TextView && it.text.toString() == app.getString(text) }.performClick()
        // With threshold N, N-1 completions show nothing and the Nth shows the prompt.
        complete(Configuration.DEFAULT_RATE_COUNTER_THRESHOLD - 1)
        assertEquals(0, prompts().size)
        complete(1)
        assertEquals(1, prompts().size)
        // Declined: the count starts again.
        answer(R.string.RATE_DIALOG_CANCEL)
        complete(Configuration.DEFAULT_RATE_COUNTER_THRESHOLD - 1)
        assertEquals(1, prompts().size)
        complete(1)
        assertEquals(2, prompts().size)
        // Accepted: the store page opens, and the app never asks again.
        clearStarted()
        answer(R.string.RATE_DIALOG_OK)
        // Accepting opens the store page for this app's package.
        assertEquals("market://details?id=${app.packageName}", started().dataString)
        assertTrue(menu.marketingPopupConfig.isRated)
        // After rating, twice the threshold of further completions brings no third prompt.
        complete(Configuration.DEFAULT_RATE_COUNTER_THRESHOLD * 2)
        assertEquals(2, prompts().size)
    }

    @Test
    fun aGuestsLikeOfAGalleryItemIsTakenBack() {
        val menu = start(BLUEBERRY)
        val pager = openFirstGalleryItem(menu)
        pager.findViewById<View>(R.id.likeLayout).performClick()
        // A guest's like is refused with a toast. The count goes back to "1" and the backend keeps
        // only user 102's like.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(pager.findViewById<TextView>(R.id.likesCount).text.startsWith("1"))
        assertEquals(setOf(102), state.gallery.likes.getValue(11))
    }

    @Test
    fun theEventListOffersAttendingOnlyWhileAnEventIsOpen() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId, signedIn = true)
        open(menu, "Events")
        waitFor { menu.screen() is BaseEventsFragment }
        val events = list(menu, R.id.events_recycler_view)
        waitFor { events.adapter!!.itemCount == 5 }
        // Returns null when the row has no attend view or when that view is hidden, so the check
        // below can tell open events from closed ones.
        fun attend(position: Int) = row(events, position).findViewById<View?>(R.id.container_attend)?.takeIf { it.isShown }
        fun label(position: Int) = attend(position)!!.findViewById<TextView>(R.id.attend_text).text.toString()
        // Yesterday's tasting is over, the market stall takes no guests; the others are open.
        assertEquals(listOf(false, true, true, false, true), (0..4).map { attend(it) != null })
        assertEquals(app.getString(R.string.ATTEND), label(1))
        // Attending straight from the list toggles event 2's subscribers just as the details
        // screen does.
        attend(1)!!.performClick()
        waitFor { label(1) == app.getString(R.string.ATTENDING) }
        assertEquals(setOf(101), state.events.subscribers.getValue(2))
        attend(1)!!.performClick()
        waitFor { label(1) == app.getString(R.string.ATTEND) }
        assertEquals(emptySet<Int>(), state.events.subscribers.getValue(2))
    }

    @Test
    fun aGuestsAttendingIsRefusedAndTheEventStaysUnattended() {
        val menu = start(BLUEBERRY)
        open(menu, "Events")
        waitFor { menu.screen() is BaseEventsFragment }
        val events = list(menu, R.id.events_recycler_view)
        waitFor { events.adapter!!.itemCount == 5 }
        row(events, 1).performClick()
        waitFor { menu.screen() is BaseEventDetailsFragment }
        val screen = menu.screen()!!.requireView()
        waitFor { texts(screen).contains("Sourdough workshop") }
        settle() // the event's details arrive and bind the attend button
        // As a guest, the tap is refused with a toast. The label stays ATTEND and event 2 gets no
        // subscriber.
        screen.findViewById<View>(R.id.container_attend).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.ATTEND), screen.findViewById<TextView>(R.id.attend_text).text.toString())
        assertEquals(emptySet<Int>(), state.events.subscribers.getValue(2))
    }

    @Test
    fun mailingSectionsNeedsAChoiceAndAnAddress() {
        val menu = start(BLUEBERRY)
        open(menu, "Our menu")
        waitFor { menu.screen() is BaseAddonFragment }
        val screen = menu.screen()!!.requireView()
        lateinit var sections: RecyclerView
        waitFor { views(screen).filterIsInstance<RecyclerView>().firstOrNull { it.id == R.id.sections_recycler_view && it.isShown }
            ?.also { sections = it }?.adapter?.itemCount ?: 0 > 0 }
        val email = screen.findViewById<EditText>(R.id.share_email_et)
        email.setText("guest@example.com")
        screen.findViewById<View>(R.id.share_page_view).performClick()
        // A valid address with no section chosen is refused with the SELECT_ITEM_TO_SHARE toast.
        assertEquals(app.getString(R.string.SELECT_ITEM_TO_SHARE), ShadowToast.getTextOfLatestToast())
        // A section chosen then unchosen is not mailed either.
        val choose = row(sections, 0).findViewById<View>(R.id.section_send_by_email_tv)
        choose.performClick()
        choose.performClick()
        screen.findViewById<View>(R.id.share_page_view).performClick()
        // The second refusal is a second toast, which shows that choosing and then unchoosing
        // leaves nothing selected.
        assertEquals(2, ShadowToast.shownToastCount())
        choose.performClick()
        // With a section chosen again but an address lacking a domain ending, no mail reaches the
        // backend.
        email.setText("guest@example")
        screen.findViewById<View>(R.id.share_page_view).performClick()
        settle(500)
        assertTrue(state.addons.mails.isEmpty())
    }

    /** Taps each link of a terms label: the app's terms and privacy policy show in a dialog, the business's terms file in its viewer. */
    private fun readTerms(menu: MenuActivity, label: TextView, links: List<String>) {
        // The cast throws if the label's text carries no spans.
        val text = label.text as Spanned
        // Spans are sorted by where they start, so their order matches the reading order of the
        // label.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(links, spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // zip pairs only the first two spans with the texts their dialogs must show. Any third
        // span is handled separately below.
        spans.zip(listOf(R.string.TERMS_AND_CONDITIONS_TEXT, R.string.PRIVACY_POLICY_TEXT)).forEach { (link, shown) ->
            link.onClick(label)
            val manager = menu.supportFragmentManager
            lateinit var dialog: AlertDialog
            waitFor { (manager.findFragmentByTag(TermsAndConditionsFragment.TAG) as DialogFragment?)?.dialog?.also { dialog = it as AlertDialog }?.isShowing == true }
            assertEquals(app.getString(shown), dialog.findViewById<TextView>(R.id.terms_text)!!.text.toString())
            // The negative button closes the dialog. The wait below ensures the fragment is gone
            // before the next link is tapped, so findFragmentByTag cannot find the old dialog
            // again.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            waitFor { manager.findFragmentByTag(TermsAndConditionsFragment.TAG) == null }
        }
        // Only labels with a third link, the business's terms, open the terms viewer.
        if (spans.size > 2) {
            clearStarted()
            spans[2].onClick(label)
            showsTheBusinessTerms(started())
        }
    }

    /** The terms viewer the intent opens shows the business's terms file. */
    private fun showsTheBusinessTerms(intent: Intent) {
        // The intent is launched as an activity; the cast fails the test if it is not
        // PoliciesActivity.
        val policies = launch(intent) as PoliciesActivity
        assertEquals("Terms of use of the business.", policies.title.toString())
        val pdf = policies.findViewById<PDFView>(R.id.pdfView)
        waitFor { pdf.loadedFile != null }
        // The file the viewer loaded must match, byte for byte, the terms.pdf the backend serves
        // under "files".
        assertTrue(state.media("files", "terms.pdf")!!.contentEquals(pdf.loadedFile.readBytes()))
    }

    /** Opens the gallery's first file in the template's pager, and gives the pager's view. */
    private fun openFirstGalleryItem(menu: MenuActivity): View {
        open(menu, "Gallery")
        waitFor { menu.screen() is BaseGalleryFilesFragment }
        val files = list(menu)
        waitFor { files.adapter!!.itemCount > 0 }
        // The tap goes to the row's image, which is what opens the pager on the first file.
        row(files, 0).findViewById<View>(R.id.imageView).performClick()
        waitFor { menu.screen() is BaseGalleryPagerFragment }
        return menu.screen()!!.requireView()
    }

    /** Starts the app as [appId]'s template (a guest unless [signedIn]), the stand-in seeded afresh unless not [fresh]. */
    private fun start(appId: Int, signedIn: Boolean = false, fresh: Boolean = true): MenuActivity {
        // Only a fresh start reseeds the backend; otherwise edits made to state.apps before the
        // call are kept.
        if (fresh) BackendStandIn.reset()
        // Clears recorded toasts, so later toast checks see only what this run shows.
        ShadowToast.reset()
        // The backend then serves this template's app.
        state.serveAs(appId)
        val menu = startApp() as MenuActivity
        if (signedIn) signIn(menu)
        return menu
    }

    /** Opens the drawer item named [title], as a user does from the toolbar's menu button. */
    private fun open(menu: MenuActivity, title: String) {
        // The first visible Toolbar is used, since the window may contain more than one.
        val toolbar = views(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        // The first ImageButton in the toolbar is taken to be its navigation button.
        views(toolbar).filterIsInstance<ImageButton>().first().performClick()
        settle(500)
        // Robolectric draws nothing, and a DrawerLayout slides in and out only as it is drawn: its
        // slides are ended here as they end on a device.
        val slider = views(menu.window.decorView).filterIsInstance<DrawerLayout>().firstOrNull()
        slider?.openDrawer(GravityCompat.START, false)
        val drawer = views(menu.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.navigation_recycler }
        // The current screen is kept so the wait at the end can tell when a different fragment
        // instance has replaced it.
        val before = menu.screen()
        // Substance's drawer opens the account from its profile header.
        val profile = menu.findViewById<View>(R.id.user_profile)
        if (title == "My account" && profile != null) profile.performClick()
        else row(drawer, (0 until drawer.adapter!!.itemCount).first { texts(row(drawer, it)).contains(title) }).performClick()
        slider?.closeDrawer(GravityCompat.START, false)
        // !== compares identity, so reopening the same kind of screen still counts once a new
        // fragment instance is shown.
        waitFor(what = { "$title opened" }) { menu.screen() !== before }
    }

    /** The list of the screen shown. */
    private fun list(menu: MenuActivity, id: Int = R.id.recycler): RecyclerView =
        menu.screen()!!.requireView().findViewById(id)

    private fun row(list: RecyclerView, position: Int): View {
        // Only bound rows have view holders, so the list is scrolled to the position and the test
        // waits until that holder exists.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns the view followed by all of its descendants, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Looks for the item in each toolbar's menu and returns the first match, or null if no toolbar
     * has it.
     */
    private fun toolbarItem(menu: MenuActivity, id: Int) = views(menu.window.decorView).filterIsInstance<Toolbar>()
        .mapNotNull { it.menu.findItem(id) }.firstOrNull()

    /** The day a calendar's day cell stands for (null for other views). */
    private fun dateOf(view: View): LocalDate? = view.takeIf { it.javaClass.simpleName == "DayView" }?.let {
        // The day cell's class is matched by its simple name, and getDate is called through
        // reflection with access forced on.
        val day = it.javaClass.getMethod("getDate").apply { isAccessible = true }.invoke(it)
        LocalDate.fromDateFields((day as com.prolificinteractive.materialcalendarview.CalendarDay).date)
    }

    private fun clearStarted() {
        // Each read of nextStartedActivity removes one intent from the queue, so the loop runs
        // until the queue is empty.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The next activity the app starts. */
    private fun started(): Intent {
        var intent: Intent? = null
        // The wait covers activities started after a posted step; each call removes the intent it
        // returns from the queue.
        waitFor(what = { "an activity started" }) { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** What the share sheet the app opens is to send. */
    private fun chooser(): Intent = started().let {
        // The app must start a chooser that wraps an ACTION_SEND intent; the wrapped intent is
        // returned.
        assertEquals(Intent.ACTION_CHOOSER, it.action)
        it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.also { send -> assertEquals(Intent.ACTION_SEND, send.action) }
    }

    companion object {
        /**
         * These app ids select the template each test starts the app as.
         */
        const val BLUEBERRY = 13478
        const val SUBSTANCE = 13479
        const val VIOLET = 13480
        /**
         * Maps each template's app id to the gallery pager fragment class that template is
         * expected to show.
         */
        val PAGERS = mapOf(BLUEBERRY to GalleryPagerFragmentEssential::class.java,
            SUBSTANCE to GalleryPagerFragmentSubstance::class.java, VIOLET to GalleryPagerFragmentViolet::class.java)
    }
}
