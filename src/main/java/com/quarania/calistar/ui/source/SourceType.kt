/*
 * Integer codes for the kinds of source list, held in a companion object; SOURCE retention keeps
 * the annotation out of compiled classes.
 */
package com.quarania.calistar.ui.source

import java.lang.annotation.Inherited

import kotlin.annotation.AnnotationRetention

@Inherited
@Retention(AnnotationRetention.SOURCE)
annotation class SourceType {
    companion object {
        const val SEARCH = 0                   // 筛选车辆
        const val BRAND = 3             // 品牌
        const val DEALER = 4            // 代客户搜
        const val PORT = 5              // 港口
    }
}
