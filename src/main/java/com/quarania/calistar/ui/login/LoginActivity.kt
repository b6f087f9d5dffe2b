/*
 * Hosts the login screen by giving BaseActivity the activity_login layout, with no toolbar title,
 * no multi-state replacement view and empty setup hooks.
 */
package com.quarania.calistar.ui.login

import android.view.View

import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity

class LoginActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initView() {
    }

    override fun initData() {

    }
}
