/*
 * Shows the service agreement by building a WebView in code, adding it to the layout container and
 * loading the privateContract address into it.
 */
package com.quarania.calistar.ui.login

import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.quarania.calistar.R
import com.quarania.calistar.net.privateContract
import com.mx.draberex.ui.BaseActivity

/**
 * 服务协议：在网页中打开注册协议
 */
class LoginContractActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_simple_web

    override fun getToolbarTitle() = "服务协议"

    override fun getMultiStateReplaceView(): View? = null

    override fun initView() {
        findViewById<LinearLayout>(R.id.layout_container).addView(WebView(this).apply { loadUrl(privateContract) })
    }

    /**
     * Nothing to fetch here, because the page starts loading in initView.
     */
    override fun initData() {
    }
}
