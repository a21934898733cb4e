/*
 * Base class for the app's Robolectric tests. Each test gets a new SiteServer on the
 * http.proxyPort port, stopped after the test. Helpers wait on the main looper for background
 * loads, read grid titles and take the next started intent.
 */
package vn.lornerex.lovestory

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import site.SiteServer
import java.time.Duration

/**
 * Runs each test with the site stand-in on the proxy port, and lets the app's background work
 * reach the main looper.
 */
abstract class SiteTest {
    lateinit var site: SiteServer

    @Before
    fun startSite() {
        // A missing http.proxyPort property makes toInt throw before any test runs.
        site = SiteServer().start(System.getProperty("http.proxyPort").toInt())
    }

    @After
    fun stopSite() {
        site.stop()
    }

    /** Waits until value is ready and has not changed for half a second, then returns it. */
    fun <T> settle(ready: (T) -> Boolean = { true }, value: () -> T): T {
        // After 15 seconds of waiting, the assertion below fails and reports the last value.
        val end = System.currentTimeMillis() + 15000
        var last = value()
        var stableSince = System.currentTimeMillis()
        // Returns only when ready holds and the value has not changed for 500 ms, and any change
        // restarts the count. Example: a list that grows at 100, 300 and 700 ms returns at about
        // 1200 ms.
        while (!ready(last) || System.currentTimeMillis() - stableSince < 500) {
            assertTrue("timed out at $last", System.currentTimeMillis() < end)
            // Idling runs main-looper work such as uiThread callbacks, and the sleep gives
            // background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
            val now = value()
            // Values are compared with equals, so a rebuilt list with the same contents counts as
            // unchanged.
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            }
        }
        return last
    }

    /**
     * The names a ChirldAdapter grid shows once they hold still. The app fills its list on a
     * background thread, so the test reads the rows laid out on the main thread instead. Rows
     * shown before a tab switch are passed as old, so that they are not taken for the new ones.
     */
    fun shownNames(grid: RecyclerView, old: List<String> = listOf()) = settle({ it.isNotEmpty() && it != old }) {
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvNameBook).text.toString() }
    }

    /** The next intent the app started; where a class is given, the activity it starts. */
    fun nextStarted(activity: Class<out Activity>? = null): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peek leaves the intent queued, and the next line takes it off the queue.
        settle({ it != null }) { app.peekNextStartedActivity() }
        val intent = app.nextStartedActivity
        // The check compares the component's class name. An intent with no component fails it.
        if (activity != null) assertEquals(activity.name, intent.component?.className)
        return intent
    }

    fun <T : Activity> follow(activity: Class<T>): T = Robolectric.buildActivity(activity, nextStarted(activity)).setup().get()
}
