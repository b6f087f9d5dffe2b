/*
 * Lists the dialog states a screen can request: toast, loading with optional text and a cancel
 * flag, success, error or dismiss. Being sealed, a when over them can cover every case.
 */
package com.mx.draberex.state.dialog

sealed class DialogState : Cloneable {
    /**
     * Widens the protected Object.clone to public; Cloneable lets the superclass make a shallow
     * field copy.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * show toast
     */
    data class TOAST(val msg: String) : DialogState()

    /**
     * 显示等待Loading Dialog
     */
    data class LOADING(val msg: String? = null, val cancelable: Boolean = true) : DialogState()

    /**
     * 显示成功Dialog
     */
    data class SUCCESS(val msg: String?) : DialogState()

    /**
     * 显示错误Dialog
     */
    data class ERROR(val msg: String?) : DialogState()

    /**
     * 移除Dialog
     */
    object DISMISS : DialogState()
}
