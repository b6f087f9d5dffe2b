package com.quarania.calistar.ui.user

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity
import org.jetbrains.anko.startActivity

class UserFollowActivity : BaseActivity() {
    override fun getMultiStateReplaceView(): View? = null

    override fun getLayoutId(): Int = R.layout.activity_fans

    /**
     * The toolbar title is a fixed string rather than derived from the user shown.
     */
    override fun getToolbarTitle() = "Ta的关注"

    override fun initView() {
        // The id extra is passed on to the fragment as its "id" argument, falling back to an empty
        // string when the intent lacks it.
        // Added only to an empty container, so a recreated activity keeps the restored fragment.
        if (supportFragmentManager.findFragmentById(R.id.fcView) == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fcView,
                    UserFollowUserFragment::class.java,
                    bundleOf("id" to intent.getStringExtra("id").orEmpty())
                ).commit()
        }
    }

    override fun initData() {
    }

    companion object {
        /**
         * This is the entry point, and it stores the id under the same "id" key that initView
         * reads.
         */
        fun start(context: Context, id: String) =
            context.startActivity<UserFollowActivity>("id" to id)
    }
}
