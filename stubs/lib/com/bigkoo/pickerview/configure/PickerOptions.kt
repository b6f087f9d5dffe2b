// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.configure.PickerOptions): what a TimePickerBuilder sets up.
package com.bigkoo.pickerview.configure

import android.content.Context
import com.bigkoo.pickerview.listener.OnTimeSelectListener

class PickerOptions(val context: Context, val timeSelectListener: OnTimeSelectListener) {
    /** Which of year, month, day, hours, minutes and seconds are picked. */
    var type = booleanArrayOf(true, true, true, false, false, false)
}
