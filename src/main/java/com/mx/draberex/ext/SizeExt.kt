package com.mx.draberex.ext

import com.blankj.utilcode.util.SizeUtils

/**

 * 换算单位: px() 为 dp -> px, dp() 为 px -> dp

 */

fun Float.px():Int = SizeUtils.dp2px(this)

@JvmName("dpToPx") fun px(dp: Float): Int = dp.px()
val Float.px: Int get() = this.px()
val Int.px: Int get() = toFloat().px()

/**
 * Converts px to dp; the result is an Int, so fractions are lost.
 */
fun Float.dp():Int = SizeUtils.px2dp(this)
