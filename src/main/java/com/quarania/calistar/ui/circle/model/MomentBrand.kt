/*
 * Holds one moment brand's follow count, introduction, follow flag, dynamic count, id and name,
 * all as strings.
 */
package com.quarania.calistar.ui.circle.model

data class MomentBrand(
        val data_follow_count: String,
        val data_introduction: String,
        val data_is_follow: String,
        val data_moments_dynamic_count: String,
        val data_moments_id: String,
        val data_moments_name: String)
