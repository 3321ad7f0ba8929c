package com.ralvevex.app13478

import android.os.Looper
import com.ralvevex.app13478.server.BackendStandIn
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: the backend stand-in runs (started before the app's classes load, so that
 * Configuration points at it) and is seeded afresh for each test.
 */
abstract class BackendTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            BackendStandIn.start()
        }
    }

    @Before
    fun resetBackend() = BackendStandIn.reset()

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
