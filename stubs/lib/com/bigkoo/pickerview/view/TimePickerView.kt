// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.view.TimePickerView): a platform dialog with a NumberPicker
// for each field the type turns on, starting at now; OK hands the date to the listener.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.configure.PickerOptions
import java.util.Calendar

class TimePickerView(private val options: PickerOptions) {
    fun show() {
        val context = options.context
        val calendar = Calendar.getInstance()
        val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
        val ranges = arrayOf(1900..2100, 1..12, 1..31, 0..23, 0..59, 0..59)
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val pickers = fields.indices.filter { options.type.getOrElse(it) { false } }.associateWith { i ->
            NumberPicker(context).apply {
                minValue = ranges[i].first
                maxValue = ranges[i].last
                value = calendar.get(fields[i]) + if (i == 1) 1 else 0
                row.addView(this)
            }
        }
        AlertDialog.Builder(context).setView(row).setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val day = pickers[2]?.value ?: calendar.get(Calendar.DAY_OF_MONTH)
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                pickers.forEach { (i, picker) -> if (i != 2) calendar.set(fields[i], picker.value - if (i == 1) 1 else 0) }
                // The day picker always offers 1 to 31, unlike the library's day wheel, which
                // shrinks to the chosen month's length, so an overlong day is cut here: 31 with
                // April picked gives April 30.
                calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
                options.timeSelectListener.onTimeSelect(calendar.time, row)
            }.show()
    }
}
