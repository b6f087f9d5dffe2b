package com.mx.draberex.upload

import androidx.annotation.FloatRange

/**
 * Single-method callback giving an item's upload progress as a fraction.
 */
fun interface IProgressListener<T> {
    fun progress(item: T, @FloatRange(from = 0.0, to = 1.0) percent: Double)
}
