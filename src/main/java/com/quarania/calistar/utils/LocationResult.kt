/*
 * Holds a location outcome that is compared by value. initDefault gives the not-yet-located state:
 * failed, with null province and city.
 */
package com.quarania.calistar.utils

data class LocationResult(val success: Boolean,val province: String?, val city: String?) {
    companion object {
        /**
         * 未定位时的默认结果
         */
        fun initDefault(): LocationResult {
            return LocationResult(false,null,null)
        }


    }
}
