/*
 * Holds one user's profile with every value typed as a String, including counts and follow or like
 * flags. Only the car brand may be null.
 */
package com.quarania.calistar.ui.user

data class UserInfo(
    val data_age: String,
    val data_contact_phone: String,
    val data_cover_image_url: String,
    val data_fans_count: String,
    val data_follow_count: String,
    val data_id: String,
    val data_is_follow: String,
    val data_moments_count: String,
    val data_nickname: String,
    val data_self_introduction: String,
    val data_sex: String,
    val data_user_avatar: String,
    val data_user_car_brand: String?,
    val data_is_likes: String,
    val data_likes_count: String
)
