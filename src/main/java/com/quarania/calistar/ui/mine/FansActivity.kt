package com.quarania.calistar.ui.mine

import android.view.View
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity

/**
 * <pre>
 *     desc  : 粉丝
 * </pre>
 */
class FansActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_fans

    override fun initView() {
        // Added only to an empty container, so a recreated activity keeps the restored
        // MyFansFragment instead of adding another on top.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MyFansFragment())
                .commit()
        }
    }

    override fun initData() {

    }

    override fun getToolbarTitle() = "粉丝"

    override fun getMultiStateReplaceView(): View? = null
}
