package com.quarania.calistar.ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mx.draberex.app.BaseApp
import com.quarania.calistar.Launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A screen test: the API setting points at Serve's server before the app starts. Api keeps the
 * Retrofit it first meets for the life of Robolectric's sandbox, so these tests ask for a sandbox
 * of their own (another instrumentation config) rather than share one with other servers' tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.quarania.calistar.ui"])
abstract class ScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun serve() {
            Serve.server
        }
    }
}

/** The tests' API: one MockWebServer answering each path with the JSON the running test gives. */
object Serve {
    private val routes = HashMap<String, String>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = routes[request.path.substringBefore('?').trimStart('/')]
                ?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404).setBody("""{"message":"none"}""")
        }
        start()
        System.setProperty("calistar.baseUrl", url("/").toString())
    }

    /** Serves these path to JSON pairs, forgets earlier requests and marks the splash as run. */
    fun json(vararg pairs: Pair<String, String>) {
        routes.clear()
        routes.putAll(pairs)
        while (server.takeRequest(0, TimeUnit.SECONDS) != null);
        BaseApp.app_force_killed_tag = 1
    }

    /** The requests sent so far, by path. */
    fun sent() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.associateBy { it.path.substringBefore('?').trimStart('/') }

    /** Calls the app's start code and builds the screen it starts. */
    fun <T : Activity> launch(start: (Context) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Clicks the view showing the text, or its nearest ancestor that takes clicks. */
    fun View.tap(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        fun View.find(): View? = if (this is TextView && this.text.toString() == text) this
            else if (this is ViewGroup) (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() } else null
        var view = find()!!
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Runs the main looper until the screen shows the text, up to 5 s. */
    fun Activity.shows(text: String): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (Launch.texts(window.decorView).any { it.contains(text) }) return true
            Thread.sleep(50)
        }
        return false
    }
}
