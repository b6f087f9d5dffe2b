/*
 * Holds CAR, the car/info reply that CreateOrderTest also uses. It checks that
 * SourceDetailActivity for car 7 shows the brand, series and model joined together, along with the
 * dealer. Following must turn the label to "已关注" and post id 7 with type 3.
 */
package com.quarania.calistar.ui.source

import com.quarania.calistar.ScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SourceDetailTest : ScreenTest() {
    companion object {
        /** A car as car/info gives it. */
        const val CAR = """{"data_id":"7","data_is_pay":1,"data_video_url":"","data_image_list":[],"data_cover_image_url":"",
            "data_price":"30","data_price_prefix":"¥","data_price_postfix":"万","data_brand_name":"Audi","data_series_name":"A4",
            "data_model_name":"40T","data_source_region":"US","data_external_color":"白","data_interior_color":"黑",
            "data_emission_standard":"","data_car_amount":"5","data_sales_status":"","data_date_in_production":"",
            "data_model_param_item":"","data_dealer_id":"5","data_dealer_name":"Star 4S","data_dealer_deal_amount":"",
            "data_shop_type":"","data_business_phone_list":[],"data_source_region_type":"1","data_deliver_method":["订金担保发车"],
            "data_earnest_rmb":"100","data_source_type":"","data_status":"","data_is_show_port_car_list":"","data_port_price":"",
            "data_dealer_cover_image_url":"","data_dealer_address":"","data_dealer_city":"","data_dealer_province":""}"""
    }

    @Test
    fun detailShowsTheCarAndItsShopAndFollowsIt() {
        val screen = launch(SourceDetailActivity::class.java, "/car/info" to CAR, "/operation/addFollow" to "") { SourceDetailActivity.start(it, "7") }
        shows(screen, "Audi A4 40T"); shows(screen, "Star 4S")
        tap(screen.window.decorView, "关注")
        shows(screen, "已关注")
        // The body must be exactly this JSON: the car id as the string "7" and type as the number
        // 3.
        assertEquals("""{"ids":"7","type":3}""", body("/operation/addFollow"))
    }
}
