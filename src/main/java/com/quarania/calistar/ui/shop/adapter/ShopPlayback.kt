/*
 * Describes one recorded live-stream playback of a shop, with every field held as a string;
 * ShopPlaybackAdapter reads the room name, dealer name and cover image from it.
 */
package com.quarania.calistar.ui.shop.adapter

data class ShopPlayback(

    val data_advance_image_url: String,
    val data_end_live_time: String,
    val data_file_format: String,
    val data_file_size: String,
    val data_id: String,
    val data_live_online_time: String,
    val data_live_room_name: String,
    val data_start_live_time: String,
    val data_tag: String,
    val data_video_url: String,
    val data_dealer_name: String

) {

    /**
     * Two playbacks are equal only when all eleven fields match; unlike Brand4S, a shared data_id
     * alone is not enough.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ShopPlayback) {
            return data_advance_image_url == other.data_advance_image_url &&
                    data_end_live_time == other.data_end_live_time &&
                    data_file_format == other.data_file_format &&
                    data_file_size == other.data_file_size &&
                    data_id == other.data_id &&
                    data_live_online_time == other.data_live_online_time &&
                    data_live_room_name == other.data_live_room_name &&
                    data_start_live_time == other.data_start_live_time &&
                    data_tag == other.data_tag &&
                    data_video_url == other.data_video_url &&
                    data_dealer_name == other.data_dealer_name
        }

        return false
    }

    /**
     * Folds each field's hash in the same order as equals, multiplying by 31 each step, so equal
     * objects give equal hashes, and Int overflow simply wraps. For example, after the first two
     * fields the result is 31 × hash(data_advance_image_url) + hash(data_end_live_time); if those
     * hashes were 1 and 2, that is 33.
     */
    override fun hashCode(): Int {
        var result = data_advance_image_url.hashCode()
        result = 31 * result + data_end_live_time.hashCode()
        result = 31 * result + data_file_format.hashCode()
        result = 31 * result + data_file_size.hashCode()
        result = 31 * result + data_id.hashCode()
        result = 31 * result + data_live_online_time.hashCode()
        result = 31 * result + data_live_room_name.hashCode()
        result = 31 * result + data_start_live_time.hashCode()
        result = 31 * result + data_tag.hashCode()
        result = 31 * result + data_video_url.hashCode()
        result = 31 * result + data_dealer_name.hashCode()
        return result
    }

}
