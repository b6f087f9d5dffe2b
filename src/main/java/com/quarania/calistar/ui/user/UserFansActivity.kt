/*
 * Hosts a user's fans list under a fixed toolbar title. The user id from the "id" extra goes
 * unchanged into the UserFansFragment arguments, and the activity itself loads nothing.
 */
package com.quarania.calistar.ui.user

import android.content.Context
import android.view.View

import androidx.core.os.bundleOf

import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity

import org.jetbrains.anko.internals.AnkoInternals

class UserFansActivity : BaseActivity() {
    companion object {
        fun start(context: Context, id: String) {
            AnkoInternals.internalStartActivity(
                context, UserFansActivity::class.java, arrayOf("id" to id)
            )
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fans

    override fun getToolbarTitle(): String? = "Ta的粉丝"

    override fun getMultiStateReplaceView(): View? = null

    override fun initView() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the one the fragment manager restores.
        val id = intent.getStringExtra("id") ?: ""
        if (supportFragmentManager.findFragmentById(R.id.content_container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.content_container, UserFansFragment::class.java, bundleOf("id" to id))
                .commit()
        }
    }

    /**
     * Nothing loads here; the list is left to the fragment and its view model.
     */
    override fun initData() {

    }
}
