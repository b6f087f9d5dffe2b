/*
 * Extension helpers that show a two-button confirm dialog from an activity or a fragment, and lay
 * a result page over a container by adding a SuccessPageFragment. Both dialog variants bind the
 * same three views and set their texts. Each button first dismisses the dialog and then runs its
 * optional callback.
 */
package com.quarania.calistar.utils

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.quarania.calistar.R
import com.kongzue.dialog.v3.CustomDialog
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.ui.BaseFragment

/**
 * 通用的一些方法封装
 */


/**
 * 显示通用的弹框
 */
fun BaseActivity.showTipDialog(content: String,
                               okStr: String = "确定",
                               cancelStr: String = "取消",
                               okEvent: (() -> Unit)? = null,
                               cancelEvent: (() -> Unit)? = null) {
    // The views are looked up and wired inside onBind, because that is where CustomDialog hands
    // over the inflated layout.
    CustomDialog.show(this, R.layout.dialog_simple_tip, object : CustomDialog.OnBindView {
        override fun onBind(dialog: CustomDialog, contentView: View) {
            val tv_content = contentView.findViewById<TextView>(R.id.tv_content)
            val btn_cancel = contentView.findViewById<TextView>(R.id.btn_cancel)
            val btn_ok = contentView.findViewById<TextView>(R.id.btn_ok)

            tv_content.text = content

            btn_cancel.text = cancelStr
            btn_ok.text = okStr

            btn_cancel.setOnClickListener {
                // Dismissing before the callback lets the callback open another dialog without the
                // old one still on screen. A null callback just closes the dialog.
                dialog.doDismiss()
                cancelEvent?.invoke()
            }

            btn_ok.setOnClickListener {
                dialog.doDismiss()
                okEvent?.invoke()
            }
        }
    })
}

fun BaseFragment.showTipDialog(content: String,
                               okStr: String = "确定",
                               cancelStr: String = "取消",
                               okEvent: (() -> Unit)? = null,
                               cancelEvent: (() -> Unit)? = null) {
    // This differs from the activity version only in reaching the host through requireActivity.
    // That call throws when the fragment is not attached, and the cast needs the host to be an
    // AppCompatActivity.
    CustomDialog.show(requireActivity() as AppCompatActivity, R.layout.dialog_simple_tip, object : CustomDialog.OnBindView {
        override fun onBind(dialog: CustomDialog, contentView: View) {
            val tv_content = contentView.findViewById<TextView>(R.id.tv_content)
            val btn_cancel = contentView.findViewById<TextView>(R.id.btn_cancel)
            val btn_ok = contentView.findViewById<TextView>(R.id.btn_ok)

            tv_content.text = content

            btn_cancel.text = cancelStr
            btn_ok.text = okStr

            btn_cancel.setOnClickListener {
                dialog.doDismiss()
                cancelEvent?.invoke()
            }

            btn_ok.setOnClickListener {
                dialog.doDismiss()
                okEvent?.invoke()
            }
        }
    })
}

/**
 * 成功界面 add fragment
 */

fun BaseActivity.showSuccessPage(layoutContainer:Int = android.R.id.content,
                                 content: String,
                                 showLeftBtn: Boolean = false,
                                 showRightBtn: Boolean = true,
                                 leftStr: String? = null,
                                 rightStr: String? = null,
                                 closeEvent: (() -> Unit)? = null,
                                 leftEvent: (() -> Unit)? = null,
                                 rightEvent: (() -> Unit)? = null) {
    // The page is added on top of the container's current content rather than replacing it. With
    // the default android.R.id.content, it covers the whole window.
    val fragment = SuccessPageFragment(content, showLeftBtn, showRightBtn, leftStr, rightStr, closeEvent, leftEvent, rightEvent)
    // commitAllowingStateLoss lets this run after the activity has saved its state, but the added
    // page may then be missing after a restore.
    supportFragmentManager.beginTransaction()
        .add(layoutContainer, fragment)
        .commitAllowingStateLoss()
}
