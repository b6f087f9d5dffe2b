package com.quarania.calistar

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    companion object {
        val server = MockWebServer()

        @BeforeClass @JvmStatic
        fun serve() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = when (request.path.substringBefore('?')) {
                    "/commons/version" -> MockResponse().setBody("""{"data_version_number":"0","data_is_force_update":0}""")
                    "/my" -> MockResponse().setBody("""{"data_id":"1","data_nickname":"Ann"}""")
                    "/operation/advertising" -> MockResponse()
                        .setBody("""[{"data_id":"1","data_image_url":"","data_item_type":"1","data_item_value":"http://a.test/"}]""")
                    else -> MockResponse().setResponseCode(404).setBody("""{"errorCode":"404","message":"none"}""")
                }
            }
            server.start()
            System.setProperty("calistar.baseUrl", server.url("/").toString())
        }
    }

    @Test
    fun launcherShowsTheAdvertThenMainForAStoredLogin() {
        assertEquals("com.quarania.calistar.ui.MainActivity", Launch.follow().javaClass.name)
        val requests = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.associateBy { it.path.substringBefore('?') }
        assertEquals("launch-token", requests["/commons/version"]?.getHeader("access-token"))
        assertEquals("launch-token", requests["/operation/advertising"]?.getHeader("access-token"))
        assertEquals("1", requests["/live/getUserSig"]?.requestUrl?.queryParameter("userId"))
    }
}
