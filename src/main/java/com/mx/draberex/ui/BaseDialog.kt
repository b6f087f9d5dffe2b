package com.mx.draberex.ui

import androidx.fragment.app.DialogFragment

/**
 * 居中弹窗基类：子类在onCreateView中提供内容
 */
open class BaseDialog : DialogFragment()
