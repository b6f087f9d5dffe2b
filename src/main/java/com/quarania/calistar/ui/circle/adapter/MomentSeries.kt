package com.quarania.calistar.ui.circle.adapter

/**
 * 系列
 */
data class MomentSeries(val data_brand_id:String,val data_brand_name:String,
                        val data_id:String, val data_image_url_app:String, val data_moments_name:String,
                        val data_name_cn:String, val data_series_type:String) {

    /**
     * The series' own data_id goes in the third argument, where MomentGroupItem passes its series id.
     */
    val group: MomentGroup get() {
        return MomentGroup(data_brand_id, data_moments_name, data_id)
    }

}
