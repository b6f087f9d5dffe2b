/*
 * Lets the user edit a nickname and returns it to the calling screen as an activity result. start
 * opens the screen with the current name under KEY_NICKNAME and request code
 * REQ_UPDATE_USER_NICKNAME. initView fills the field with that name and shows a live length
 * counter. On commit a non-empty name is sent back under the same key with RESULT_OK.
 */
package com.quarania.calistar.ui.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.quarania.calistar.R
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.click
import com.mx.draberex.ui.BaseActivity
import com.uber.autodispose.AutoDispose.autoDisposable

import kotlinx.android.synthetic.main.activity_update_nickname.*

import org.jetbrains.anko.startActivityForResult

@SuppressLint("SetTextI18n")
class UpdateNicknameActivity : BaseActivity() {
    companion object {
        const val KEY_NICKNAME = "nickname_content"
        const val REQ_UPDATE_USER_NICKNAME = 234

        fun start(activity: BaseActivity, defaultName: String?) {
            activity.startActivityForResult<UpdateNicknameActivity>(REQ_UPDATE_USER_NICKNAME, KEY_NICKNAME to defaultName)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_update_nickname

    override fun getMultiStateReplaceView(): View? = null

    override fun getToolbarTitle(): String? = "昵称"

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val defaultName = intent.getStringExtra(KEY_NICKNAME)
        // The counter shows length over 15, so a 4-character name reads 4/15, and the subscription
        // ends with scopeProvider's scope.
        et_content.textChanges().map {
            it.length
        }.`as`(autoDisposable(scopeProvider)).subscribe {
            tv_num.text = "${it}/15"
        }
        et_content.setText(defaultName)
        btn_commit.click(scopeProvider) {
            val content = et_content.text.toString()
            // An empty name shows a toast and leaves the screen open with no result set, so the
            // caller gets nothing until a name is entered.
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入昵称")
                return@click
            }
            val intent = Intent()
            intent.putExtra(KEY_NICKNAME, content)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
