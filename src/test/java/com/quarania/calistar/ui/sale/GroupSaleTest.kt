/*
 * Drives the group-sale flow. The list reply offers one car whose join text reads "参团", and
 * tapping that text opens CreateGroupOrderActivity showing the car's brand. Filling in a name and
 * phone and pressing create must then post the activity car id and the phone to
 * /groupCar/addGroupCar.
 */
package com.quarania.calistar.ui.sale

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quarania.calistar.R
import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertTrue
import org.junit.Test

class GroupSaleTest : ScreenTest() {
    @Test
    fun groupCarIsListedAndJoined() {
        // The same car fields go into both the list and the info reply, so the join screen carries
        // activity car id "8", which the posted body is later expected to hold as
        // activityCarSourceId.
        val car = """"data_activity_car_id":"8","data_activity_id":"3","data_car_id":"7","data_brand_name":"Audi","data_series_name":"",
            "data_model_name":"","data_price_prefix":"¥","data_price_postfix":"万","data_activity_price":"28""""
        // /groupCar/addGroupCar is answered with an empty string; the test only checks what was
        // sent to it.
        val sale = launch(GroupSaleActivity::class.java, "/groupCar/groupCarList" to """[{$car,"data_join_group_status":"参团","data_is_group":"1"}]""",
            "/groupCar/groupCarInfo" to """{$car,"data_image_list":[]}""", "/groupCar/addGroupCar" to "") {
            it.startActivity(Intent(it, GroupSaleActivity::class.java))
        }
        tap(sale.window.decorView, "参团")
        val join = next(sale, CreateGroupOrderActivity::class.java)
        shows(join, "Audi")
        join.findViewById<EditText>(R.id.et_user_name).setText("Ann")
        join.findViewById<EditText>(R.id.et_user_phone).setText("13800000000")
        join.findViewById<View>(R.id.btn_create).performClick()
        val body = body("/groupCar/addGroupCar")
        assertTrue(body.contains(""""activityCarSourceId":"8"""") && body.contains(""""payContactPhone":"13800000000""""))
    }
}
