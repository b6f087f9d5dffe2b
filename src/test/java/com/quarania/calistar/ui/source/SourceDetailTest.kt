package com.quarania.calistar.ui.source

import com.quarania.calistar.ui.ScreenTest
import com.quarania.calistar.ui.Serve
import com.quarania.calistar.ui.Serve.shows
import com.quarania.calistar.ui.Serve.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SourceDetailTest : ScreenTest() {
    @Test
    fun detailShowsTheCarAndItsShopAndFollowsIt() {
        Serve.json("car/info" to Serve.CAR, "operation/addFollow" to "")
        val screen = Serve.launch<SourceDetailActivity> { SourceDetailActivity.start(it, "7") }
        assertTrue(screen.shows("Audi A4 40T") && screen.shows("Star 4S"))
        screen.window.decorView.tap("关注")
        assertTrue(screen.shows("已关注"))
        assertEquals("""{"ids":"7","type":3}""", Serve.sent()["operation/addFollow"]?.body?.readUtf8())
    }
}
