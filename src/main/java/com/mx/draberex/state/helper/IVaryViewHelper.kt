/*
 * Defines how a target view is swapped with other views, restored, and how layouts are inflated
 * using the target's context.
 */
package com.mx.draberex.state.helper

import android.content.Context
import android.view.View

interface IVaryViewHelper {

    /**
     * 需要被替换的View
     */
    val replaceView: View

    /**
     * 当前展示的View
     */
    val currentView: View?

    /**
     * 当前的Context
     */
    val context: Context

    /**
     * 恢复默认的View
     */
    fun restoreView()

    /**
     * 展示指定view
     */
    fun showView(view: View)

    /**
     * 获取所需要View
     */
    fun inflate(layoutId: Int): View
}
