package com.mx.draberex.state.dialog

/**
 * One method per dialog state, so each DialogState case has a matching call.
 */
interface IDialogController {
    /**
     * 显示Toast
     * @param msg String
     */
    fun showToast(msg: String)

    /**
     * 显示等待类型的Dialog
     */
    fun showLoadingDialog()

    /**
     * 显示等待类型的Dialog
     */
    fun showLoadingDialog(msg: String?)

    /**
     * 显示等待类型的Dialog
     *
     */
    fun showLoadingDialog(msg: String?, cancelable: Boolean)

    /**
     * 显示成功类型的Dialog
     * @param msg String 显示的消息
     */
    fun showSuccessDialog(msg: String?)

    /**
     * 显示错误类型的Dialog
     * @param msg String
     */
    fun showErrorDialog(msg: String?)

    /**
     * 移除所有的Dialog Pop以及下载框等
     */
    fun dismissDialog()
}
