/*
 * Plain data holder for a version-check reply: version number, notes, download URL, force-update
 * flag, service phone and live-page URL.
 */
package com.quarania.calistar.model

data class VersionConfig(
        val data_customer_service_phone: String,
        val data_version_number: String,
        val data_content: String,
        val data_download_url: String,
        val data_is_force_update: Int,//0-非强制更新 1强制更新
        val data_live_h5_url: String?//直播用到的h5

)
