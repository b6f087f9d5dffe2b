package com.mx.draberex.utils

import android.content.Context
import android.content.SharedPreferences
import com.blankj.utilcode.util.Utils
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The app's own preferences file, shared by [Preference] and [SpUtil].
 */
internal val preferences: SharedPreferences
    get() = Utils.getApp().getSharedPreferences("draberex", Context.MODE_PRIVATE)

/**
 * A property kept in the preferences under [key]; it reads [default] until a value is set. T is one of the kinds
 * SharedPreferences holds (String, Int, Long, Float, Boolean).
 */
class Preference<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    // Reads the raw stored value through preferences.all, so one getter serves every supported
    // type. A missing key yields default.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = preferences.all[key] as T? ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences.edit()
        // A value of any other type throws before anything is written.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("Preference cannot hold $value")
        }
        // apply writes to disk in the background, but the new value is visible to the next read at
        // once.
        editor.apply()
    }
}
