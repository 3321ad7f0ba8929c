/*
 * Drives the app's custom views under Robolectric the way the screens call them, and reads the
 * results back from their child views. The views covered are the RecyclerView that shows an empty
 * placeholder, the quantity picker capped by a stock limit, the CircularProgressButton's state
 * changes, and the spinner adapter that puts a hint row before the choices. The button test moves
 * the main looper's clock forward so that posted work and animations finish. The plain Application
 * in @Config keeps the app's own Application class out of these tests.
 */
package com.ralvevex.app13478.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.ralvevex.app13478.R
import com.ralvevex.app13478.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.adapter.booking.calendar.BlueberryBookingCalendarAdapter
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The custom views' own rules, as the screens drive them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun listPlaceholderShowsOnlyWhileTheListIsEmpty() {
        val list = RecyclerViewWithEmptyPlaceholder(context)
        val placeholder = View(context).apply { visibility = View.GONE }
        // The placeholder shows as soon as it is set, because a list with no adapter counts as
        // empty.
        list.setEmptyView(placeholder)
        assertEquals(View.VISIBLE, placeholder.visibility)

        // A single item is enough to make the list count as not empty.
        val slot = CalendarItem(emptyList(), emptyList(), listOf(LocalDateTime(2024, 5, 6, 9, 0)), true)
        val noClicks = object : BlueberryBookingCalendarAdapter.OnBookingCalendarItemClickListener {
            override fun onBookingCalendarItemClick(calendarItem: CalendarItem, position: Int) {}
        }
        val adapter = BlueberryBookingCalendarAdapter(noClicks)
        list.adapter = adapter
        // Attaching an adapter that has no items keeps the placeholder showing.
        assertEquals(View.VISIBLE, placeholder.visibility)
        adapter.setCalendarItems(listOf(slot))
        assertEquals(View.GONE, placeholder.visibility)
        adapter.setCalendarItems(emptyList())
        assertEquals(View.VISIBLE, placeholder.visibility)

        // Once swapped out, the old adapter no longer drives the placeholder.
        adapter.setCalendarItems(listOf(slot))
        // The new adapter is empty, so the placeholder shows even though the old adapter holds a
        // slot. Adding to the old adapter afterwards changes nothing.
        list.swapAdapter(BlueberryBookingCalendarAdapter(noClicks), false)
        assertEquals(View.VISIBLE, placeholder.visibility)
        adapter.addCalendarItems(listOf(slot))
        assertEquals(View.VISIBLE, placeholder.visibility)
    }

    @Test
    fun quantityPickerStaysBetweenZeroAndTheStock() {
        val picker = PositiveNumberPicker(context)
        val steps = mutableListOf<Int>()
        // Records each step the listener reports, +1 or -1, not the new total.
        picker.setOnCounterChange { steps += it }
        picker.setMaxNumber(2)
        picker.setOverflowMessage("Only 2 left")
        val minus = picker.findViewById<View>(R.id.picker_minus)
        val plus = picker.findViewById<View>(R.id.picker_plus)
        val counter = picker.findViewById<TextView>(R.id.picker_counter)

        // At 0 the minus button is disabled, so its click is ignored. Only two of the three plus
        // clicks count, since the maximum is 2.
        assertFalse(minus.isEnabled)
        minus.performClick()
        repeat(3) { plus.performClick() }
        assertEquals("2", counter.text.toString())
        assertEquals(listOf(1, 1), steps)
        // The third plus click is refused and shows the overflow message as a toast.
        assertEquals("Only 2 left", ShadowToast.getTextOfLatestToast())
        minus.performClick()
        assertEquals(listOf(1, 1, -1), steps)
        assertTrue(minus.isEnabled)

        // Less stock lowers the count; a set count is kept within the stock and not reported.
        picker.setCounter(7)
        assertEquals(2, picker.counter)
        picker.setMaxNumber(0)
        assertEquals("0", counter.text.toString())
        assertFalse(minus.isEnabled)
        assertEquals(listOf(1, 1, -1), steps)
    }

    @Test
    fun progressButtonEndsInTheLastStateAsked() {
        val button = CircularProgressButton(context)
        FrameLayout(context).addView(button)
        button.isIndeterminateProgressMode = true
        button.setIdleText("Log in")
        // Moves the main looper's clock forward two seconds, running the posted work and animation
        // frames that fall due within that time.
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // Success is asked for while the button is still morphing, and after settling the button
        // must show the complete text, not stay on the spinner.
        button.setProgressStart()
        // A quick answer comes while the button is still morphing into its spinner.
        button.setProgressSuccess()
        settle()
        assertEquals(context.getString(R.string.view_circular_progress_complete), button.text.toString())

        button.setProgressStart()
        settle()
        button.setProgressError()
        settle()
        assertEquals(context.getString(R.string.view_circular_progress_error), button.text.toString())
        // Progress 0 returns the button to idle, which shows the idle text set above.
        button.progress = 0
        settle()
        assertEquals("Log in", button.text.toString())
    }

    @Test
    fun spinnerHintRowComesBeforeTheChoices() {
        val choices = ArrayAdapter(context, android.R.layout.simple_spinner_item, listOf("Male", "Female"))
        val adapter = NothingSelectedSpinnerAdapter(choices, android.R.layout.simple_spinner_item, context, "Gender")
        val parent = FrameLayout(context)

        // Two choices plus the hint row make 3, and each choice sits one position later: position
        // 2 is "Female", index 1 in the wrapped adapter.
        assertEquals(3, adapter.count)
        // The hint row has no item behind it.
        assertNull(adapter.getItem(0))
        assertEquals("Female", adapter.getItem(2))
        // In the closed spinner, row 0 shows the hint text.
        assertEquals("Gender", (adapter.getView(0, null, parent) as TextView).text.toString())
        assertEquals("Male", (adapter.getView(1, null, parent) as TextView).text.toString())
        // In the drop-down list, row 0 is some view other than a TextView.
        assertFalse(adapter.getDropDownView(0, null, parent) is TextView)
        assertEquals("Female", (adapter.getDropDownView(2, null, parent) as TextView).text.toString())
    }
}
