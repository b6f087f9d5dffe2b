/*
 * Base bottom sheet fragment that applies R.style.BottomSheetDialogTheme and gives subclasses a
 * lifecycle scope for AutoDispose subscriptions, which end at ON_DESTROY.
 */
package com.mx.draberex.ui

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mx.draberex.R
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * 底部弹窗基类
 */
open class BaseBottomDialog : BottomSheetDialogFragment() {

    /**
     * Lazy, so the scope is only built when a subclass first subscribes.
     */
    protected val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    /**
     * 底部弹窗样式
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme calls getTheme(), so a subclass overriding it changes the dialog style.
        return BottomSheetDialog(requireContext(), theme)
    }

}
