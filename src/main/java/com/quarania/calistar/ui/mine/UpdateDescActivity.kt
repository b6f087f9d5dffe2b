/*
 * Lets the user edit a free-text description and returns it to the calling screen as an activity
 * result. start opens the screen with the current text under KEY_DESC and request code
 * REQ_UPDATE_USER_DESC. initView fills the field with that text and keeps a live character
 * counter. On commit the screen sends the text back under the same key with RESULT_OK.
 */
package com.quarania.calistar.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import com.quarania.calistar.R
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.click
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose.autoDisposable

import kotlinx.android.synthetic.main.activity_update_desc.*

import org.jetbrains.anko.startActivityForResult

@SuppressLint("SetTextI18n")
class UpdateDescActivity : BaseActivity() {
    companion object {
        const val KEY_DESC = "desc_content"
        const val REQ_UPDATE_USER_DESC = 345

        fun start(activity: BaseActivity, defaultDesc: String?) {
            activity.startActivityForResult<UpdateDescActivity>(REQ_UPDATE_USER_DESC, KEY_DESC to defaultDesc)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_desc

    override fun getMultiStateReplaceView(): View? = null

    override fun getToolbarTitle(): String? = "自我介绍"

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val defaultDesc = intent.getStringExtra(KEY_DESC)
        // The counter shows the current length over 50, so 12 characters reads 12/50, and the
        // subscription ends with scopeProvider's scope.
        et_content.textChanges().map {
            it.length
        }.`as`(autoDisposable(scopeProvider)).subscribe {
            tv_num.text = "${it}/50"
        }
        et_content.setText(defaultDesc)
        btn_commit.click(scopeProvider) {
            // Any text is returned, even an empty string, because this screen has no empty check.
            val content = et_content.text.toString()
            val intent = Intent()
            intent.putExtra(KEY_DESC, content)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
