package com.quarania.calistar.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.mx.draberex.app.BaseApp
import com.quarania.calistar.Launch
import com.quarania.calistar.R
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
import java.util.concurrent.CopyOnWriteArrayList

/** Screens of issue 11 against one MockWebServer: [routes] answers by path (else 404 with an ErrorBody), [sent] keeps each "path body". */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    companion object {
        val routes = HashMap<String, String>()
        val sent = CopyOnWriteArrayList<String>()
        private val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(r: RecordedRequest): MockResponse {
                    val path = r.path.substringBefore('?')
                    sent.add("${r.path} ${r.body.readUtf8()}")
                    return routes[path]?.let { MockResponse().setHeader("Content-Type", "application/json").setBody(it) }
                        ?: MockResponse().setResponseCode(404).setBody("""{"errorCode":"404","message":"none"}""")
                }
            }
            start()
        }

        @BeforeClass @JvmStatic
        fun serve() { System.setProperty("calistar.baseUrl", server.url("/").toString()) }
    }

    /** Serves these paths from now on, logged in as user 7 (with [token]), and starts [cls] as the app does (after the splash). */
    fun <T : Activity> start(cls: Class<T>, vararg paths: Pair<String, String>, intent: Intent? = null, token: String = "t7"): T {
        routes.clear(); routes.putAll(paths); sent.clear()
        AppHolder.token = token; AppHolder.userId = "7"
        BaseApp.app_force_killed_tag = 1
        screen = Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).setup()
        return screen.get() as T
    }

    lateinit var screen: ActivityController<*>

    fun until(what: String, done: () -> Boolean) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(50) }
        fail("no $what")
    }

    /** The first request to [path] ("path?query body"), waiting for it. */
    fun sent(path: String): String {
        until(path) { sent.any { it.startsWith(path) } }
        return sent.first { it.startsWith(path) }
    }

    fun shows(a: Activity, text: String) = until(text) { Launch.texts(a.window.decorView).any { it.contains(text) } }

    /** The next screen [a] starts, waiting for one of class [cls]. */
    fun started(a: Activity, cls: Class<*>): Intent {
        until(cls.simpleName) { shadowOf(a).peekNextStartedActivity()?.component?.className == cls.name }
        return shadowOf(a).nextStartedActivity
    }

    fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()

    fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
}
