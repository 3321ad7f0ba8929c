/*
 * Shared base of the Robolectric tests that drive the app against BackendStandIn. The server
 * starts once per test class and is reset before each test, along with the paused frame clock, a
 * new default EventBus and Picasso's provider. Tests then move time forward only through waitFor
 * and settle. These step the main looper in 50 ms slices while giving request threads real time to
 * answer. startApp, launch and signIn build on them to reach a screen in a known state, and texts
 * reads what that screen shows.
 */
package com.ralvevex.app13478

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.SeedUser
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Base of the tests: the backend stand-in runs (started before the app's classes load, so that
 * Configuration points at it) and is seeded afresh for each test.
 */
abstract class BackendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Runs once before any test of the class, so every test of a subclass talks to the
            // same running server.
            BackendStandIn.start()
        }
    }

    @Before
    fun resetBackend() {
        // Puts the seeded data back, so served apps, issued tokens or removed apps changed by one
        // test don't reach the next.
        BackendStandIn.reset()
        // Frames come only as the clock moves (waitFor moves it), so endless animations such as the
        // splash spinner's can't keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true)
        // A fresh default EventBus: activities of earlier tests in this JVM must not get this one's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Android starts the manifest's content providers with the app; Robolectric doesn't.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /**
     * Runs the main looper, moving the clock, until the condition holds (requests answer on other threads;
     * the condition is checked under the stand-in's lock, so it reads no state a request is changing).
     */
    protected fun waitFor(timeoutMs: Long = 10000, what: () -> String = { "" }, condition: () -> Boolean) {
        // The timeout counts real wall-clock time, not the Robolectric clock, so with the default
        // a condition that never holds fails after about 10 s of real time.
        val end = System.currentTimeMillis() + timeoutMs
        // A condition that already holds returns at once, without running the looper or sleeping.
        while (!synchronized(BackendStandIn) { condition() }) {
            // Fails with an AssertionError naming what(), which startApp catches to report a start
            // that never left the splash.
            assertTrue("timed out ${what()}", System.currentTimeMillis() < end)
            // Advances the main looper's clock by 50 ms and runs the tasks due by then, including
            // the paused frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The real sleep lets requests on other threads progress between looper steps.
            Thread.sleep(10)
        }
    }

    /** Lets the app run for a while: answers arrive, the clock and frames move on. */
    protected fun settle(ms: Long = 1000) = repeat((ms / 50).toInt()) {
        // Runs ms / 50 steps, so settle(1000) makes 20 steps of 50 ms simulated time plus 10 ms
        // real each, and a value under 50 makes none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }

    /**
     * Starts the app as Android does: the launcher activity of the manifest, with the permissions it
     * asks for granted; returns the first activity after the splash (null if the splash stays).
     */
    protected fun startApp(timeoutMs: Long = 10000): Activity? {
        val application = RuntimeEnvironment.getApplication()
        // Granted up front, so the app's checks of these permissions succeed.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The manifest must declare a launcher activity, or the !! fails the test.
        val launcher = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        launch(launcher)
        var next: Intent? = null
        try {
            waitFor(timeoutMs) {
                // nextStartedActivity takes intents off Robolectric's queue of started activities;
                // one without a component is dropped and the loop keeps looking, so only an
                // explicit start of a named activity ends the wait.
                next = shadowOf(application).nextStartedActivity?.takeIf { it.component != null }
                next != null
            }
        } catch (e: AssertionError) {
            // The timeout means no activity was started after the splash, which callers read as
            // the splash staying.
            return null
        }
        // The started intent is only recorded by Robolectric, so it is built and run here.
        return launch(next!!)
    }

    @Suppress("UNCHECKED_CAST")
    protected fun launch(intent: Intent): Activity {
        // The intent must name its activity class; that class is loaded by name so Robolectric can
        // build the activity.
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(type, intent).setup().get().also { waitFor { true } }
    }

    /**
     * Signs the user in as the app does once the server has accepted them (tokens, then the stored
     * account and the signed-in event); signing in through the screens is the account jobs' test.
     */
    protected fun signIn(screen: BaseContract, user: SeedUser = BackendStandIn.state.users.first()) {
        // Tokens come straight from the server's state, so no sign-in request is sent.
        val tokens = BackendStandIn.state.issueTokens(user)
        screen.accountManager.storeToken(tokens.accessToken, tokens.refreshToken)
        LoggedUserSessionHelper.logInUser(screen.accountManager, user.account)
    }

    /** The fragment the menu screen shows. */
    protected fun AppCompatActivity.screen(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** The texts a user sees in the view. */
    protected fun texts(view: View): List<String> = when {
        // isShown is false for any view under a hidden parent, so a hidden subtree contributes no
        // text.
        !view.isShown -> emptyList()
        // Buttons and edit fields are TextViews too, so their labels and contents count; blank
        // texts are left out.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        // Children are visited in order, giving the texts depth-first in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
