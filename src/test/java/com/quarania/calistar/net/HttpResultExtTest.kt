/*
 * Checks that parseIgnoreResult turns a failed response into an MxHttpException carrying the error
 * body's message, or "出错了" when the body has none. It also checks that parsePage reads a
 * successful null body as an empty page.
 */
package com.quarania.calistar.net

import com.mx.draberex.net.MxHttpException
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class HttpResultExtTest {

    private fun failed(body: String): Response<Void> =
            Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body))

    private fun messageOf(response: Response<Void>): String? {
        // single() fails the test unless exactly one error was emitted.
        val error = Single.just(response).parseIgnoreResult().test().errors().single()
        return (error as MxHttpException).errorMsg
    }

    @Test
    fun errorBodyBecomesItsMessageAndMissingOneANetworkError() {
        assertEquals("验证码错误", messageOf(failed("""{"errorCode":"002","message":"验证码错误"}""")))
        assertEquals("出错了", messageOf(failed("""{"errorCode":"002"}""")))
    }

    @Test
    fun pageOfNullBodyIsEmpty() {
        val page = Single.just(Response.success<List<String>>(null)).parsePage().blockingGet()
        assertEquals(0, page.pageList.size)
    }
}
