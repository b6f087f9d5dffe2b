/*
 * Bundles the video, image list and cover for a car detail screen, with flags for whether a video
 * player and an image banner should be shown. The companion builds it from either source model.
 */
package com.quarania.calistar.model

data class CarMedia(
    val showVideo: Boolean = false,
    val showBanner: Boolean = false,
    val video: String,
    val imageList: List<String>,
    val cover: String
) {
    companion object {
        fun parseCarMedia(carDetailShow: CarDetailShow): CarMedia {
            return CarMedia(
                carDetailShow.data_video_url.isNotEmpty(),
                carDetailShow.data_image_list.isNotEmpty(),
                carDetailShow.data_video_url,
                carDetailShow.data_image_list,
                carDetailShow.data_cover_image_url
            )
        }

        /**
         * Group details carry no video, so the video flag is false. The cover falls back to the
         * first image, or to an empty string when the list is empty.
         */
        fun parseCarMedia(groupCarDetail: GroupCarDetail): CarMedia {
            return CarMedia(
                false,
                groupCarDetail.data_image_list.isNotEmpty(),
                "",
                groupCarDetail.data_image_list,
                groupCarDetail.data_image_list.getOrNull(0) ?: ""
            )
        }
    }
}
