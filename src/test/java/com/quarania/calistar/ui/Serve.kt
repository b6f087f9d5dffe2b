package com.quarania.calistar.ui

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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

    /** A car as car/info gives it. */
    const val CAR = """{"data_id":"7","data_is_pay":1,"data_video_url":"","data_image_list":[],"data_cover_image_url":"",
        "data_price":"30","data_price_prefix":"¥","data_price_postfix":"万","data_brand_name":"Audi","data_series_name":"A4",
        "data_model_name":"40T","data_source_region":"US","data_external_color":"白","data_interior_color":"黑",
        "data_emission_standard":"","data_car_amount":"5","data_sales_status":"","data_date_in_production":"",
        "data_model_param_item":"","data_dealer_id":"5","data_dealer_name":"Star 4S","data_dealer_deal_amount":"",
        "data_shop_type":"","data_business_phone_list":[],"data_source_region_type":"1","data_deliver_method":["订金担保发车"],
        "data_earnest_rmb":"100","data_source_type":"","data_status":"","data_is_show_port_car_list":"","data_port_price":"","data_dealer_cover_image_url":"","data_dealer_address":"","data_dealer_city":"","data_dealer_province":""}"""

    /** Serves these path to JSON pairs, forgets earlier requests and marks the splash as run. */
    fun json(vararg pairs: Pair<String, String>) {
        routes.clear()
        routes.putAll(pairs)
        while (server.takeRequest(0, TimeUnit.SECONDS) != null);
        BaseApp.app_force_killed_tag = 1
    }

    /** The requests sent so far (waiting a second for the last), by path. */
    fun sent() = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }.associateBy { it.path.substringBefore('?').trimStart('/') }

    /** Calls the app's start code from a screen and builds the screen it starts. */
    fun <T : Activity> launch(start: (Context) -> Unit): T = Robolectric.buildActivity(Activity::class.java).setup().get().apply(start).next()

    /** Builds the screen this one started last. */
    fun <T : Activity> Activity.next(): T {
        val intent = shadowOf(this).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** Clicks the view showing the text, or its nearest clickable ancestor. */
    fun View.tap(text: String) {
        shadowOf(Looper.getMainLooper()).idle()
        fun View.find(): View? = if (!isShown) null else if (this is TextView && this.text.toString() == text) this
            else if (this is ViewGroup) (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find() } else null
        var view = find()!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** Picks the entry of the menu dialog shown last. */
    fun menu(index: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(null, index, 0) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the toast shown last (ToastUtils puts it in the toast's view). */
    fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text.toString()
    }

    /** Runs the main looper until the screen shows the text, up to 5 s. */
    fun Activity.shows(text: String): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (Launch.texts(window.decorView).any { it.contains(text) }) return true
            Thread.sleep(50)
        }
        println("DEBUG " + Launch.texts(window.decorView))
        return false
    }
}
