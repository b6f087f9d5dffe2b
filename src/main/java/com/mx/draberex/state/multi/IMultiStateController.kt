/*
 * Lists the calls that switch a page between its content and loading, empty, error, network-error
 * or custom views. Each message state has an overload that also takes an optional retry callback.
 */
package com.mx.draberex.state.multi

import android.view.View

interface IMultiStateController {
    fun showLoading()
    fun showLoading(msg: String?)
    fun showEmpty(emptyMsg: String?)
    fun showEmpty(emptyMsg: String?, retryAction: (() -> Unit)?)
    fun showError(errorMsg: String?)
    fun showError(errorMsg: String?, retryAction: (() -> Unit)?)
    fun showNetworkError(errorMsg: String?)
    fun showNetworkError(errorMsg: String?, retryAction: (() -> Unit)?)
    fun showCustomView(view: View)
    fun restoreView()
}
