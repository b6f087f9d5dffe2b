/*
 * Swaps whichever view currently fills replaceView's slot for another view. The new view takes the
 * same parent, child index and LayoutParams as replaceView. mCurrentView tracks which view
 * occupies the slot. restoreView returns replaceView to it.
 */
package com.mx.draberex.state.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 通过替换父布局中的子View来切换页面：状态View占据replaceView原来的位置与LayoutParams。
 * replaceView must have a parent when the first state is shown.
 */
class VaryViewHelper(override val replaceView: View) : IVaryViewHelper {
    private var mCurrentView: View = replaceView
    override val currentView: View?
        get() = mCurrentView
    override val context: Context
        get() = replaceView.context

    override fun restoreView() {
        showView(replaceView)
    }

    override fun showView(view: View) {
        // Showing the view already in place does nothing.
        if (view === mCurrentView) return
        val parent = mCurrentView.parent as ViewGroup
        val index = parent.indexOfChild(mCurrentView)
        parent.removeViewAt(index)
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view, index, replaceView.layoutParams)
        mCurrentView = view
    }

    override fun inflate(layoutId: Int): View {
        // Inflated without a root, so the view keeps no LayoutParams of its own; showView gives it
        // replaceView's.
        return LayoutInflater.from(context).inflate(layoutId, null, false)
    }
}
