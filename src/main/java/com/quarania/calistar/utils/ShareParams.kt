/*
 * Carries what to share: shareType is one of PICTURE, LINK or TEXT, itemType marks the kind of
 * item, and itemId may be null.
 */
package com.quarania.calistar.utils

/*
 * 分享参数
 */

class ShareParams(val shareType:String,val itemType:String,val itemId:String?){
    companion object {
        const val SHARE_TYPE_PICTURE = "PICTURE"
        const val SHARE_TYPE_LINK = "LINK"
        const val SHARE_TYPE_TEXT = "TEXT"

        /**
         * 标识该项目下的某个item
         */
        const val SHARE_ITEM_TYPE_CARINFO = "CARINFO"
        const val SHARE_ITEM_TYPE_SHOP = "SHOP"
    }
}
