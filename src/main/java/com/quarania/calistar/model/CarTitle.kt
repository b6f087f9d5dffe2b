/*
 * Builds the price-and-name header model for one car from either of two detail responses. Each
 * factory copies fields across one to one; they differ in how the name is joined and in which
 * values are fixed.
 */
package com.quarania.calistar.model

data class CarTitle(
        val price: String,
        val prefix: String,
        val suffix: String,
        val name: String,
        val isCollection: Boolean,   //车型收藏
        val isPlatformProtect: Boolean,
        val carId: String,
        val groupNum: String?,  //组团数量
        val groupPrice: String?, //组团价格
        val guidePrice: String?) {
    companion object {
        fun parseCarTitle(car: CarDetailShow): CarTitle {
            // The two flags are true only when the source field is exactly 1. The name always has
            // two separating spaces, so brand "A", an empty series and model "C" give "A  C".
            return CarTitle(car.data_price,
                    car.data_price_prefix,
                    car.data_price_postfix,
                    "${car.data_brand_name} ${car.data_series_name} ${car.data_model_name}",
                    car.data_is_collect == 1,
                    car.data_is_platform_protection == 1,
                    car.data_id,
                    car.data_join_group_count,
                    car.data_activity_price,
                    car.data_guide_price)
        }

        fun parseCarTitle(car: GroupCarDetail): CarTitle {
            val names = arrayOf(car.data_brand_name, car.data_series_name, car.data_model_name)
            // Price is always "0" and both flags are always false. The car id is read from
            // data_car_id rather than data_id.
            return CarTitle(
                    "0",
                    car.data_price_prefix,
                    car.data_price_postfix,
                    // every non-empty part is followed by a space
                    names.filter { it.isNotEmpty() }.joinToString("") { "$it " },
                    false,
                    false,
                    car.data_car_id,
                    car.data_join_group_count,
                    car.data_activity_price,
                    car.data_guide_price)
        }
    }
}
