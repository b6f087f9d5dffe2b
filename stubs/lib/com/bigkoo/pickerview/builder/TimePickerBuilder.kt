// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.builder.TimePickerBuilder): sets up a TimePickerView.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    private val options = PickerOptions(context, listener)

    fun setType(type: BooleanArray) = apply { options.type = type }

    fun build() = TimePickerView(options)
}
