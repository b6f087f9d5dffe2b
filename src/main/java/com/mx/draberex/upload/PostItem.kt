@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.mx.draberex.upload

/**
 * The type should be one of the UploadItemType values and selects the row layout.
 * Implementations override the functions; imgUrl reads the same value.
 */
interface PostItem {

    /**
     * 设置是否是新增状态
     */
    fun getType(): Int

    /**
     * 获取显示地址
     */
    fun getImgUrl(): String

    @get:JvmName("imgUrlOf")
    val imgUrl: String get() = getImgUrl()

}
