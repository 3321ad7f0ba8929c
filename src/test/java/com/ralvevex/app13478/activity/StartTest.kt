/*
 * Runs the app's start for several seeded apps by switching which app BackendStandIn serves. It
 * then checks the activity or fragment the start ends on, the config that was stored, or the toast
 * left on the splash. The drawer test stays on the default seed and walks every drawer entry
 * through the same toolbar button and list a user would touch. After each entry it goes back to
 * the news feed.
 */
package com.ralvevex.app13478.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.privateapp.LoginOneActivity
import com.ralvevex.app13478.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13478.server.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Splash → checks → stored config → home screen, and the start's other outcomes. */
@RunWith(RobolectricTestRunner::class)
class StartTest : BackendTest() {
    /**
     * A getter, so each use reads BackendStandIn.state afresh.
     */
    private val state get() = BackendStandIn.state

    @Test
    fun startOpensTheFirstMenuItemInEachMenuType() {
        // Each app id is served in turn and the app started again, so one test covers three menu
        // types.
        mapOf(13478 to "BlueberryNewsFeedFragment", 13479 to "SubstanceNewsFeedFragment", 13480 to "VioletNewsFeedFragment")
            .forEach { (app, home) ->
                state.serveAs(app)
                // A cast failure here means the start ended somewhere other than the menu screen.
                val menu = startApp() as MenuActivity
                assertEquals(home, menu.screen()!!.javaClass.simpleName)
                // Compared with the seeded values, showing the start stored exactly what the
                // server sent.
                assertEquals(state.app(app).menu, menu.menuConfigStorage.menuConfig)
                assertEquals(state.app(app).appConfig.appStyle, menu.appConfigStorage.appStyle)
            }
    }

    @Test
    fun privateAppWithoutAccountOpensItsLoginScreen() {
        state.serveAs(13481)
        assertTrue(startApp() is LoginOneActivity)
        state.serveAs(13482)
        assertTrue(startApp() is LoginTwoActivity)
    }

    @Test
    fun badConfigKeepsTheSplashWithTheCodesMessage() {
        state.serveAs(13483)
        // Null means no activity followed the splash within 3000 ms; the toast then says why.
        assertNull(startApp(3000))
        assertEquals("Menu config is wrong", ShadowToast.getTextOfLatestToast())
        state.serveAs(13484)
        assertNull(startApp(3000))
        assertEquals("The application brand wasn't set up", ShadowToast.getTextOfLatestToast())
        // With the app's own id gone, the server reports an unknown app, which the app shows as
        // its generic server error text.
        state.apps.remove(Configuration.APP_ID)
        assertNull(startApp(3000))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blockedAppShowsTheBlockScreen() {
        state.serveAs(13485)
        assertTrue(startApp() is BlockScreenActivity)
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        val menu = startApp() as MenuActivity
        // Chat asks a guest to sign in first.
        val screens = listOf("NewsFeed", "ShopCategories", "BookingCategory", "Events", "Gallery", "MyAccount",
            "AboutUs", "Addon", "MyAccount")
        // Positions index the drawer's list, so the screen names must follow the seeded menu's
        // order.
        screens.forEachIndexed { position, screen ->
            openDrawer(menu)
            clickDrawerItem(menu, position)
            // Matching part of the class name accepts each menu type's variant, such as
            // BlueberryNewsFeedFragment.
            waitFor(what = { "for $screen, showing ${menu.screen()}" }) { menu.screen()!!.javaClass.simpleName.contains(screen) }
            // Back must return to the news feed each time, so every position starts from the same
            // screen.
            menu.onBackPressed()
            waitFor(what = { "back from $screen, showing ${menu.screen()}" }) { menu.screen()!!.javaClass.simpleName.contains("NewsFeed") }
        }
        openDrawer(menu)
        // Settings sits outside the drawer's list, so it is clicked by its own view id.
        menu.findViewById<android.view.View>(R.id.settings_container).performClick()
        waitFor { menu.screen()!!.javaClass.simpleName.contains("MySettings") }
    }

    /** Taps the menu button of the screen's toolbar, as a user opens the drawer. */
    private fun openDrawer(menu: AppCompatActivity) {
        fun toolbars(view: android.view.View): List<androidx.appcompat.widget.Toolbar> = when (view) {
            is androidx.appcompat.widget.Toolbar -> listOf(view)
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { toolbars(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The first shown toolbar belongs to the current screen; with none shown, the error names
        // the fragment.
        val toolbar = toolbars(menu.window.decorView).firstOrNull { it.isShown } ?: throw AssertionError("no toolbar in ${menu.screen()}")
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        waitFor { true }
    }

    private fun clickDrawerItem(menu: AppCompatActivity, position: Int) {
        val recycler = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        // Rows outside the visible range have no view holder until scrolled to, so the test
        // scrolls and waits for the holder to be bound.
        recycler.scrollToPosition(position)
        waitFor { recycler.findViewHolderForAdapterPosition(position) != null }
        // Clicks the whole row, as a tap would.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
