/*
 * Two companion factories turn either a CarDetailShow or a GroupCarDetail into the same CarBottom
 * shape.
 */
package com.quarania.calistar.model

data class CarBottom(
    val dataId: String,
    val sourceType: String,
    val canOrder: Boolean,
    val carStatus: String,
    val contactList: List<CarContact>,
    val showClient: String,
    val clientPrice: String
) {
    companion object {
        /**
         * canOrder is true only when data_is_pay equals the number 1.
         */
        fun parseCarBottom(car: CarDetailShow) =
            CarBottom(
                car.data_id,car.data_source_type,car.data_is_pay == 1,car.data_status,
                car.data_business_phone_list,car.data_is_show_port_car_list,car.data_port_price
            )

        /**
         * Source type and status are set to empty strings and clientPrice to "0"; canOrder is true
         * only when data_is_group is the string "1".
         */
        fun parseCarBottom(car: GroupCarDetail) =
            CarBottom(car.data_activity_car_id,"",car.data_is_group == "1",
                "",car.data_business_phone_list,car.data_join_group_status,"0"
            )
    }
}
