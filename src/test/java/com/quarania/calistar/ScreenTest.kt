package com.quarania.calistar

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mx.draberex.app.BaseApp
import com.quarania.calistar.app.AppHolder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit.MILLISECONDS

/**
 * Screen tests against one MockWebServer for the whole run (Api keeps the Retrofit it first meets, so the setting
 * calistar.baseUrl points here before the app first starts): each path, query left out, answers the JSON the running
 * test gives after 0.2 s, as a network would (an empty one with a bare 204), others an ErrorBody with a 404; [sent] keeps each request as "path?query token body".
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    companion object {
        private val routes = ConcurrentHashMap<String, String>()
        val sent = CopyOnWriteArrayList<String>()
        /**
         * Started once per JVM. Its URL must stay the same because Api keeps the first Retrofit it
         * builds.
         */
        private val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(r: RecordedRequest): MockResponse {
                    // Reading the body consumes it. A request without an access-token header
                    // records "null" in the token field.
                    sent.add("${r.path} ${r.getHeader("access-token")} ${r.body.readUtf8()}")
                    // Routes ignore the query. An empty value gives a bare 204, and an unknown
                    // path gives a 404 whose message is "none".
                    return routes[r.path.substringBefore('?')]?.let { if (it.isEmpty()) MockResponse().setResponseCode(204)
                        else MockResponse().setHeadersDelay(200, MILLISECONDS).setHeader("Content-Type", "application/json").setBody(it) }
                        ?: MockResponse().setResponseCode(404).setBody("""{"errorCode":"404","message":"none"}""")
                }
            }
            start()
        }

        /**
         * Runs before each test class starts the app, so every class points at the same server.
         */
        @BeforeClass @JvmStatic
        fun serve() { System.setProperty("calistar.baseUrl", server.url("/").toString()) }
    }

    lateinit var screen: ActivityController<*>

    /** Serves these paths from now on, logged in as user 7 (with [token]), after the splash has run. */
    fun serve(vararg paths: Pair<String, String>, token: String = "t7") {
        // Clears earlier routes and records, so one test's requests never satisfy another test's
        // sent or body.
        routes.clear(); routes.putAll(paths); sent.clear()
        AppHolder.token = token; AppHolder.userId = "7"
        BaseApp.app_force_killed_tag = 1
    }

    /** Serves [paths] and builds [cls] from [intent] (its extras). */
    fun <T : Activity> start(cls: Class<T>, vararg paths: Pair<String, String>, intent: Intent? = null, token: String = "t7"): T {
        serve(*paths, token = token)
        // An intent that already names a component keeps it. Otherwise it is pointed at cls.
        return build(cls, (intent ?: Intent()).apply { component ?: setClass(RuntimeEnvironment.getApplication(), cls) })
    }

    /** Serves [paths], runs the app's own call [begin] from a screen and builds the [cls] it starts. */
    fun <T : Activity> launch(cls: Class<T>, vararg paths: Pair<String, String>, begin: (Activity) -> Unit): T {
        serve(*paths)
        // A bare Activity hosts begin, so the app's own start helper builds the real intent with
        // its extras.
        return next(Robolectric.buildActivity(Activity::class.java).setup().get().apply(begin), cls)
    }

    /** Builds the [cls] that [a] starts next. */
    fun <T : Activity> next(a: Activity, cls: Class<T>) = build(cls, started(a, cls))

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> build(cls: Class<T>, intent: Intent): T {
        // Kept so tests can drive the same controller later, for example with newIntent or
        // recreate.
        screen = Robolectric.buildActivity(cls, intent).setup()
        return screen.get() as T
    }

    fun until(what: String, done: () -> Boolean) {
        // Up to 100 rounds of idle plus a 50 ms sleep, about 5 s. done is checked after each idle,
        // so posted main-thread work runs first.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(50) }
        fail("no $what")
    }

    /** The last request to [path] ("path?query token body"), waiting for one. */
    fun sent(path: String): String {
        until("$path in $sent") { sent.any { it.isTo(path) } }
        // When several requests match, the latest one wins.
        return sent.last { it.isTo(path) }
    }

    /**
     * Cuts the record at the first space and then at the query, so only the path is compared.
     */
    private fun String.isTo(path: String) = substringBefore(' ').substringBefore('?') == path

    /** The body of the last request to [path] that has one, waiting for one. */
    fun body(path: String): String {
        // limit = 3 keeps a body that contains spaces whole. An empty body counts as none.
        val body = { r: String -> r.split(' ', limit = 3)[2].takeIf { r.isTo(path) && it.isNotEmpty() } }
        until("$path body in $sent") { sent.any { body(it) != null } }
        return sent.mapNotNull(body).last()
    }

    fun shows(a: Activity, text: String) = until(text) { Launch.texts(a.window.decorView).any { it.contains(text) } }

    /** The next screen [a] starts, waiting for one of class [cls]. */
    fun started(a: Activity, cls: Class<*>): Intent {
        // peek leaves the intent in place. If a different class is at the head, the wait runs out
        // and fails.
        until(cls.simpleName) { shadowOf(a).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(a).nextStartedActivity
    }

    /** Clicks the shown view with the text, or its nearest clickable ancestor. */
    fun tap(root: View, text: String) {
        fun View.find(): View? = if (!isShown) null else if (this is TextView && this.text.toString() == text) this
            else if (this is ViewGroup) (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() } else null
        var view: View? = null
        until(text) { view = root.find(); view != null }
        // Climbs parents until one is clickable. If no ancestor is clickable, the cast fails at
        // the top of the tree.
        while (!view!!.isClickable) view = view!!.parent as View
        view!!.performClick()
    }

    fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()

    /** Picks the entry of the menu dialog shown last. */
    fun menu(index: Int) {
        // Idling first lets the dialog finish showing, and idling afterwards runs the work the
        // click posts.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the toast shown last (ToastUtils puts it in the toast's view). */
    fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        // toString on a null chain gives the string "null", so with no toast this returns "null"
        // rather than null.
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text.toString()
    }

    /**
     * Depth first: returns the first WebView in child order, or null.
     */
    fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
}
