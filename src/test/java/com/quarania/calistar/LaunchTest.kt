/*
 * Runs the launcher flow through Launch.follow for a stored login, serving version, profile and
 * advert. It expects to end on MainActivity, with the token and user id sent.
 */
package com.quarania.calistar

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : ScreenTest() {
    @Test
    fun launcherShowsTheAdvertThenMainForAStoredLogin() {
        serve("/commons/version" to """{"data_version_number":"0","data_is_force_update":0}""", "/my" to """{"data_id":"1","data_nickname":"Ann"}""",
            "/operation/advertising" to """[{"data_id":"1","data_image_url":"","data_item_type":"1","data_item_value":"http://a.test/"}]""")
        assertEquals("com.quarania.calistar.ui.MainActivity", Launch.follow().javaClass.name)
        // follow overwrites the "t7" token that serve set. The spaces match the token field of the
        // recorded "path?query token body" form.
        for (path in listOf("/commons/version", "/operation/advertising")) assertTrue(sent(path).contains(" launch-token "))
        assertTrue(sent("/live/getUserSig").contains("userId=1"))
    }
}
