// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.listener.OnTimeSelectListener): the date picked.
package com.bigkoo.pickerview.listener

import android.view.View
import java.util.Date

fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
