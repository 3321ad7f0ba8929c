/*
 * Checks two screens against pixels and menu state. The crop test writes a two-colour PNG to the
 * cache and opens ImageCropActivity on its URI. It presses Done until the activity finishes, then
 * decodes the file named in the result to check its size and which colour lies where. The side
 * menu test stores the seeded menu and app config, then opens MenuActivity. It finds the sliding
 * menu and toolbar button through the view tree and steps the animation clock by hand after each
 * action.
 */
package com.ralvevex.app13478.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.component.module.AppConfigStorageModule
import com.ralvevex.app13478.component.module.MenuConfigStorageModule
import com.ralvevex.app13478.component.module.RestModule
import com.ralvevex.app13478.component.module.SharedPreferencesModule
import com.ralvevex.app13478.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13478.model.tool.CurrenciesManager
import com.ralvevex.app13478.server.BackendStandIn
import com.yarolegovich.slidingrootnav.SlidingRootNav
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The library replacements as the screens use them: the image crop screen's crop, and the menu
 * screen's sliding side menu.
 */
@RunWith(RobolectricTestRunner::class)
class CropAndSideMenuTest : BackendTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cropScreenReturnsTheCroppedImage() {
        // 100 x 50: red left half, blue right half.
        val source = File(app.cacheDir, "photo.png")
        // eraseColor fills the whole bitmap red; the rectangle then paints x 50 to 100 blue.
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        Canvas(bitmap).drawRect(50f, 0f, 100f, 50f, Paint().apply { color = Color.BLUE })
        source.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val activity = Robolectric.buildActivity(ImageCropActivity::class.java,
                Intent().putExtra("EXTRA_IMAGE_URI", Uri.fromFile(source).toString())).setup().get()
        // "Done" does nothing until the image has loaded.
        waitFor { activity.findViewById<View>(R.id.done).performClick(); activity.isFinishing }
        // Reads the intent the activity set as its result.
        val result = ImageCropActivity.getResult(shadowOf(activity).resultIntent)

        assertEquals(Uri.fromFile(source).toString(), result.originalImage)
        // The crop window starts 10% in from each edge.
        val cropped = File(Uri.parse(result.croppedImage).path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        // A 10% inset of 100 × 50 removes 10 px at the left and right and 5 px at the top and
        // bottom, leaving 80 × 40.
        assertEquals(80 to 40, cropped.width to cropped.height)
        // Cropped x 10 is source x 20, inside the red half.
        assertTrue(Color.red(cropped.getPixel(10, 20)) > 200 && Color.blue(cropped.getPixel(10, 20)) < 60)
        // Cropped x 70 is source x 80, inside the blue half.
        assertTrue(Color.blue(cropped.getPixel(70, 20)) > 200 && Color.red(cropped.getPixel(70, 20)) < 60)
    }

    @Test
    fun sideMenuOpensFromTheToolbarAndClosesByItsButtonOrBack() {
        // Stored before the activity is built, so MenuActivity starts with the menu and config a
        // finished start would have left.
        val seed = BackendStandIn.state.apps.getValue(13478)
        val preferences = SharedPreferencesModule().provideSharedPreferences(app)
        val gson = RestModule().provideGson()
        MenuConfigStorageModule().provideMenuConfigStorage(preferences, gson).store(seed.menu)
        AppConfigStorageModule().provideAppConfigStorage(preferences, gson, CurrenciesManager(preferences)).store(seed.appConfig)
        val opened = ArrayList<DrawerOpenedEvent>()
        // An object with one @Subscribe method is enough for EventBus to deliver each
        // DrawerOpenedEvent into opened.
        val subscriber = object {
            @Subscribe
            fun on(event: DrawerOpenedEvent) { opened.add(event) }
        }
        EventBus.getDefault().register(subscriber)

        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // The content root's first child is the SlidingRootNav layout itself, so it is cast
        // directly.
        val menu = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as SlidingRootNav
        // The first shown Toolbar is taken, since the tree can hold hidden ones.
        val toolbar = views(activity.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        // The toolbar's navigation button is the first ImageButton in its subtree.
        val menuButton = views(toolbar).filterIsInstance<ImageButton>().first()
        // Animation frames come as the clock moves, a frame at a time.
        fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

        menuButton.performClick()
        settle()
        assertTrue(menu.isMenuOpened)
        // Opening posts exactly one DrawerOpenedEvent.
        assertEquals(1, opened.size)
        // drawer_hide_icon is the close button inside the menu.
        activity.findViewById<View>(R.id.drawer_hide_icon).performClick()
        settle()
        assertTrue(menu.isMenuClosed)

        menuButton.performClick()
        settle()
        // With the menu open, back closes the menu instead of finishing the screen, as the last
        // two asserts check.
        activity.onBackPressed()
        settle()
        EventBus.getDefault().unregister(subscriber)
        assertTrue(menu.isMenuClosed)
        assertFalse(activity.isFinishing)
    }

    /**
     * Lists the view and every descendant, each parent before its children.
     */
    private fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
