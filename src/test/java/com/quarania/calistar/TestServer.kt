package com.quarania.calistar

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.util.concurrent.TimeUnit

/**
 * One MockWebServer for every screen test of the run: Api keeps the host it first meets, so the setting
 * calistar.baseUrl is pointed here once, when this object loads (touch it in @BeforeClass, before the Application
 * starts). Each test gives the JSON to answer per path; other paths answer an ErrorBody with a 404.
 */
object TestServer {
    private val answers = HashMap<String, MockResponse>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answers[request.path.substringBefore('?')]
                ?: MockResponse().setResponseCode(404).setBody("""{"errorCode":"404","message":"没有数据"}""")
        }
        start()
        System.setProperty("calistar.baseUrl", url("/").toString())
    }

    /** Answers each path with its JSON, or with the given MockResponse, and forgets earlier requests. */
    fun serve(vararg answer: Pair<String, Any>) {
        answers.clear()
        answer.forEach { answers[it.first] = it.second as? MockResponse ?: MockResponse().setBody(it.second.toString()) }
        requests()
    }

    /** The requests received since the last call, by path. */
    fun requests() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.associateBy { it.path.substringBefore('?') }
}
