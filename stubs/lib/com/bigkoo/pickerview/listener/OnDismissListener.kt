// Stands in for Android-PickerView 4 (com.bigkoo.pickerview.listener.OnDismissListener); the code only names it as a field type.
package com.bigkoo.pickerview.listener

/**
 * This stub has no onDismiss method, unlike the library's, which declares onDismiss(Object).
 */
interface OnDismissListener
