/*
 * Runs the app's start end to end and leaves its results for a person to read. It asserts nothing
 * beyond the app leaving the splash; the rest is printed output and a picture.
 */
package com.ralvevex.app13478

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): launches the launcher activity of the manifest under Robolectric against
 * the backend stand-in, prints the texts of the first screen after the splash and writes its
 * screenshot to target/screenshots/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : BackendTest() {
    @Test
    fun start() {
        val screen = startApp() ?: throw AssertionError("the app stayed on the splash screen")
        // Gives the first screen 2 s of simulated time, 40 looper steps, to load and lay out.
        settle(2000)
        val root = screen.window.decorView
        println("First screen: ${screen.javaClass.simpleName}")
        println("Texts: ${texts(root)}")
        // The decor view has been laid out by now, so its size is the window's; the NATIVE
        // graphics mode makes draw() produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates target/screenshots when missing; the PNG is overwritten on each run.
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${out.absolutePath}")
    }
}
