package com.mx.draberex.ext

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.Utils

/**
 * Colours and drawables from the application's resources, so adapters without a context can read them.
 */
fun color(@ColorRes id: Int): Int = ColorUtils.getColor(id)

/**
 * A colour written as "#RRGGBB" or "#AARRGGBB".
 */
fun color(hex: String): Int = Color.parseColor(hex)

/**
 * JvmName keeps this apart from color(Int) above, which has the same JVM signature.
 */
@JvmName("colorOfRes")
fun Int.color(): Int = color(this)

/**
 * Same clash with color(String).
 */
@JvmName("colorOfHex")
fun String.color(): Int = color(this)

fun drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(Utils.getApp(), id)

@JvmName("drawableOfRes")
fun Int.drawable(): Drawable? = drawable(this)
