package com.mx.draberex.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets an edit keep at most [digitsBeforeZero] digits before the point and [digitsAfterZero] after it.
 */
class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    /**
     * With (3, 2), "123.45" and "." pass, while "1234" and "1.234" fail.
     */
    private val pattern = Regex("\\d{0,$digitsBeforeZero}(\\.\\d{0,$digitsAfterZero})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Checks the text the edit would produce; returning "" rejects the edit, and null keeps
        // it.
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end))
        return if (pattern.matches(result)) null else ""
    }
}
