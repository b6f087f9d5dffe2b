/*
 * Maps a CarDetailShow's dealer fields to shop card data: the cover, the name, the shop type as
 * level, a formatted deal count and a one-line address.
 */
package com.quarania.calistar.model

data class CarShop(
    val cover: String,
    val name: String,
    val level: String,
    val sell: String,
    val address: String,
    val id: String
) {
    companion object {
        /**
         * sell is empty when there is no deal amount, and otherwise carries a label prefix. The
         * address joins province, city and street with single spaces, so empty parts leave stray
         * spaces.
         */
        fun parseCarShop(car: CarDetailShow): CarShop {
            return CarShop(
                car.data_dealer_cover_image_url,
                car.data_dealer_name,
                car.data_shop_type,
                if (car.data_dealer_deal_amount.isEmpty()) {
                    ""
                } else {
                    "成交量:${car.data_dealer_deal_amount}"
                },
                "${car.data_dealer_province} ${car.data_dealer_city} ${car.data_dealer_address}",
                car.data_dealer_id
            )
        }
    }
}
