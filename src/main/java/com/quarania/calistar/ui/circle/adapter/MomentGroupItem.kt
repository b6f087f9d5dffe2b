/*
 * Holds row data for MomentGroupAdapter, with every field kept as a string.
 */
package com.quarania.calistar.ui.circle.adapter

data class MomentGroupItem(val data_brand_id:String, val data_brand_name:String, val data_follow_count:String,
                        val data_id:String, val data_image_url_app:String, val data_name:String,
                        val data_series_id:String, val data_series_name:String) {

    /**
     * This getter has no backing field, so each read builds a new MomentGroup from the brand id,
     * data_name and series id.
     */
    val group: MomentGroup get() {
        return MomentGroup(data_brand_id, data_name, data_series_id)
    }

}
