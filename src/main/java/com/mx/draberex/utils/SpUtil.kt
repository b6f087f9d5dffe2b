/*
 * String-set reads fall back to the given default when the stored value is null, while writes and
 * removals go through an editor and are applied asynchronously.
 */
package com.mx.draberex.utils

/**
 * Reads and writes the app's preferences file.
 */
class SpUtil {
    fun getStringSet(key: String, default: Set<String>): Set<String> = preferences.getStringSet(key, default) ?: default

    fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
