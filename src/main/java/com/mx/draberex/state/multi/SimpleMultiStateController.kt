/*
 * Inflates one of the simple_multi layouts for each state call, fills in its message and retry
 * button, and hands the new view to the helper to show in place of the content. Every call
 * inflates a new view, and restoreView hands control back to the helper.
 */
package com.mx.draberex.state.multi

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mx.draberex.R
import com.mx.draberex.state.helper.IVaryViewHelper
import com.mx.draberex.state.helper.VaryViewHelper

class SimpleMultiStateController(private val helper: IVaryViewHelper) : IMultiStateController {

    /**
     * Builds its helper from the view that the state views will replace.
     */
    constructor(replaceView: View) : this(VaryViewHelper(replaceView))

    override fun showLoading() {
        val v = helper.inflate(R.layout.simple_multi_loading)
        helper.showView(v)
    }

    override fun showLoading(msg: String?) {
        val v = helper.inflate(R.layout.simple_multi_loading)
        // The `!!` throws NullPointerException if the layout has no tv_load_msg view.
        val tvLoadingMsg = v.findViewById<TextView>(R.id.tv_load_msg)!!
        tvLoadingMsg.text = msg
        helper.showView(v)
    }

    override fun showEmpty(emptyMsg: String?) {
        val v = helper.inflate(R.layout.simple_multi_empty)
        val tvEmptyMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvEmptyMsg.text = emptyMsg
        helper.showView(v)
    }

    /**
     * This overload uses a layout with a retry button. A null retryAction leaves the button
     * visible, but clicking it does nothing.
     */
    override fun showEmpty(emptyMsg: String?, retryAction: (() -> Unit)?) {
        val v = helper.inflate(R.layout.simple_multi_empty_retry)
        val tvEmptyMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvEmptyMsg.text = emptyMsg
        val btnEmptyRetry = v.findViewById<Button>(R.id.btn_retry)!!
        btnEmptyRetry.setOnClickListener {
            retryAction?.invoke()
        }
        helper.showView(v)
    }

    /**
     * Reuses the retry layout and hides its button with GONE instead of using a separate layout.
     */
    override fun showError(errorMsg: String?) {
        val v = helper.inflate(R.layout.simple_multi_error_retry)
        val tvErrorMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvErrorMsg.text = errorMsg
        val btnErrorRetry = v.findViewById<Button>(R.id.btn_retry)!!
        btnErrorRetry.visibility = View.GONE
        helper.showView(v)
    }

    override fun showError(errorMsg: String?, retryAction: (() -> Unit)?) {
        val v = helper.inflate(R.layout.simple_multi_error_retry)
        val tvErrorMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvErrorMsg.text = errorMsg
        val btnErrorRetry = v.findViewById<Button>(R.id.btn_retry)!!
        btnErrorRetry.setOnClickListener {
            retryAction?.invoke()
        }
        helper.showView(v)
    }

    /**
     * Uses the same layout as showError, so the two look the same except for the message.
     */
    override fun showNetworkError(errorMsg: String?) {
        val v = helper.inflate(R.layout.simple_multi_error_retry)
        val tvErrorMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvErrorMsg.text = errorMsg
        val btnErrorRetry = v.findViewById<Button>(R.id.btn_retry)!!
        btnErrorRetry.visibility = View.GONE
        helper.showView(v)
    }

    override fun showNetworkError(errorMsg: String?, retryAction: (() -> Unit)?) {
        val v = helper.inflate(R.layout.simple_multi_error_retry)
        val tvErrorMsg = v.findViewById<TextView>(R.id.tv_msg)!!
        tvErrorMsg.text = errorMsg
        val btnErrorRetry = v.findViewById<Button>(R.id.btn_retry)!!
        btnErrorRetry.setOnClickListener {
            retryAction?.invoke()
        }
        helper.showView(v)
    }

    /**
     * The view is shown as given, with no inflation and no text or listener set.
     */
    override fun showCustomView(view: View) {
        helper.showView(view)
    }

    override fun restoreView() {
        helper.restoreView()
    }
}
