/*
 * Immutable data class holding a brand's id, name, app image URL and first letter.
 */
package com.quarania.calistar.model

data class Brand(val data_id: String,
                 val data_name_cn: String,
                 val data_image_url_app: String,
                 val data_first_letter: String)
