package com.mx.draberex.upload

/**
 * The type should be one of the UploadItemType values and selects the row layout.
 */
interface PostItem {

    /**
     * 设置是否是新增状态
     */
    val type: Int

    /**
     * 获取显示地址
     */
    val imgUrl: String

}
