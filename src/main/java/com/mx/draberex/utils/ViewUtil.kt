/*
 * Extension setters for a view's visibility, plus top-level wrappers that Java callers reach as
 * showView and hideView.
 */
package com.mx.draberex.utils

import android.view.View

fun View.setViewVisible() {
    visibility = View.VISIBLE
}

fun View.setViewGone() {
    visibility = View.GONE
}

fun View.setViewInvisible() {
    visibility = View.INVISIBLE
}

@JvmName("showView")
fun setViewVisible(view: View) = view.setViewVisible()

@JvmName("hideView")
fun setViewGone(view: View) = view.setViewGone()
