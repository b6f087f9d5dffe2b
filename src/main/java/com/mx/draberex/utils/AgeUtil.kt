package com.mx.draberex.utils

import java.util.Calendar
import java.util.Date

object AgeUtil {
    /**
     * Whole years from the birth date to today; one less while this year's birthday is still ahead.
     */
    fun getAgeByBirth(birth: Date): Int {
        val now = Calendar.getInstance()
        val born = Calendar.getInstance().apply { time = birth }
        val age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        // Example: born on day 200, and today is day 150 thirty years later, gives 29.
        return if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age - 1 else age
    }
}
