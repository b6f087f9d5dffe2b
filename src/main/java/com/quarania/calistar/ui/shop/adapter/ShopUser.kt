/*
 * Holds a shop user's id, mobile, name and avatar; equality and hashing cover all four fields, so
 * a user with a changed name no longer equals the old one.
 */
package com.quarania.calistar.ui.shop.adapter

data class ShopUser(
    val data_id: String,
    val data_mobile: String,
    val data_name: String,
    val data_user_avatar: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ShopUser) {
            return data_id == other.data_id &&
                    data_mobile == other.data_mobile &&
                    data_name == other.data_name &&
                    data_user_avatar == other.data_user_avatar
        }
        return false
    }

    /**
     * Combines the four field hashes in equals order with multiplier 31, so equal users always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = data_id.hashCode()
        result = 31 * result + data_mobile.hashCode()
        result = 31 * result + data_name.hashCode()
        result = 31 * result + data_user_avatar.hashCode()
        return result
    }


}
