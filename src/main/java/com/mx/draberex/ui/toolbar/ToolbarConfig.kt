/*
 * Finds a toolbar, its title, back button and two right-hand views under a root view. Each method
 * runs the caller's lambda on one of those views, and only when it was found, so a null root or a
 * missing id makes that call do nothing.
 */
package com.mx.draberex.ui.toolbar

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mx.draberex.R

class ToolbarConfig internal constructor(rootView: View?) {

    /**
     * These lookups run once, when the object is built, so views added to the root later are never
     * seen.
     */
    private val mToolbar: Toolbar? = rootView?.findViewById(R.id.base_toolbar)
    private val mTitle: TextView? = rootView?.findViewById(R.id.base_toolbar_tv_title)
    private val mBtnBack: ImageView? = rootView?.findViewById(R.id.base_toolbar_btn_back)
    private val mBtnRight0: View? = rootView?.findViewById(R.id.base_toolbar_right0)
    private val mBtnRight1: View? = rootView?.findViewById(R.id.base_toolbar_right1)

    fun toolbar(config: (Toolbar) -> Unit) {
        mToolbar?.let { config(it) }
    }

    fun title(config: TextView.() -> Unit) {
        mTitle?.let { config(it) }
    }

    fun back(config: ImageView.() -> Unit) {
        mBtnBack?.let { config(it) }
    }

    fun right0(config: (View) -> Unit) {
        mBtnRight0?.let { config(it) }
    }

    /**
     * The view is both the receiver and the argument of [config].
     */
    fun right1(config: View.(View) -> Unit) {
        mBtnRight1?.let { config(it, it) }
    }

}
