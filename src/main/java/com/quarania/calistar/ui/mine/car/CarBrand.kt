/*
 * Plain data holder for a brand entry: id, name, image URL and first letter.
 */
package com.quarania.calistar.ui.mine.car

data class CarBrand(
        val data_id: String,
        val data_name_cn: String,
        val data_image_url: String,
        val data_first_letter: String
)
