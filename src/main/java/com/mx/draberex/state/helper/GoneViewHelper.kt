/*
 * Shows state views in place of a target view by switching visibility, so the target stays in the
 * view tree. On the first showView call it builds a FrameLayout overlay and inserts it into the
 * target's parent, just after the target. Later calls either hide the target and make the given
 * view the overlay's only child, or show the target again and empty and hide the overlay.
 * mCurrentView records which view is showing.
 */
package com.mx.draberex.state.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 通过GONE和VISIBILITY来切换页面的逻辑
 */
class GoneViewHelper(override val replaceView: View) : IVaryViewHelper {
    private var parentView: FrameLayout? = null
    private var mCurrentView: View? = null
    override val currentView: View?
        get() = mCurrentView
    override val context: Context
        get() = replaceView.context
    override fun restoreView() {
        showView(replaceView)
    }

    override fun showView(view: View) {
        // The overlay is created lazily, on the first showView call, so the target must already
        // have a parent or a root view by then.
        if (parentView == null) {
            init()
        }
        mCurrentView = view
        // Passing the target itself counts as restoring it, which is also how restoreView works.
        if (view == replaceView) {
            replaceView.visibility = View.VISIBLE
            // Clearing the overlay drops the old state view, so the next state view is always
            // added fresh.
            parentView?.removeAllViews()
            parentView?.visibility = View.GONE
        } else {
            // 比较view和parentView的子View是否一致，若一致则不需要展开操作了
            if (parentView?.childCount == 0 || parentView?.getChildAt(0) != view) {
                // The target is hidden with GONE, not removed, so its state and place in the
                // parent are kept.
                replaceView.visibility = View.GONE
                parentView?.visibility = View.VISIBLE
                parentView?.removeAllViews()
                // The state view fills the overlay.
                parentView?.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun inflate(layoutId: Int): View {
        return LayoutInflater.from(replaceView.context).inflate(layoutId, null, false)
    }

    private fun init() {
        // A target with no parent falls back to the android.R.id.content container of its root
        // view.
        val parent = if (replaceView.parent != null) {
            replaceView.parent as ViewGroup
        } else {
            replaceView.rootView.findViewById<View>(android.R.id.content) as ViewGroup
        }
        mCurrentView = replaceView
        parentView = FrameLayout(context)
        // Reusing replaceView's layout params, right after it, makes the overlay take the same
        // place and size in the parent.
        parent.addView(parentView, parent.indexOfChild(replaceView) + 1, replaceView.layoutParams)
    }

}
