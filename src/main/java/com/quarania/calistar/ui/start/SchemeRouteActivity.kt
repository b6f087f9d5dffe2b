/*
 * Routes an incoming link by the host of the intent's data URI to a detail screen, falling back to
 * StartActivity. BaseApp.app_force_killed_tag decides whether the link is followed: only when the
 * tag is already 1, and only for a logged-in user. Otherwise the tag is set to 1 and StartActivity
 * opens instead. onNewIntent only refreshes uri and host and starts no navigation.
 */
package com.quarania.calistar.ui.start

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.ui.circle.ImageMomentDetailActivity
import com.quarania.calistar.ui.circle.MomentPlayActivity
import com.quarania.calistar.ui.login.LoginActivity
import com.quarania.calistar.ui.source.SourceDetailActivity
import com.mx.draberex.app.BaseApp

import org.jetbrains.anko.startActivity

/**
 * 此界面用于处理外链跳转过来的界面
 */
class SchemeRouteActivity : AppCompatActivity() {
    var uri: Uri? = null
    var host: String? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        uri = getIntent().data
        if (uri != null) {
            host = uri!!.host;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = getIntent().data
        if (uri != null) {
            host = uri!!.host;
        }
        if (host == null) {
            BaseApp.app_force_killed_tag = 1
            startActivity(Intent(this, StartActivity::class.java))
            finish()
            return
        }
        // A URI with host "moments", id=42 and type=VIDEO opens MomentPlayActivity with "42"; any
        // other type opens the image detail screen.
        if (BaseApp.app_force_killed_tag == 1) {
            if (!AppHolder.isLogin) {
                startActivity<LoginActivity>()
                // Returns before the finish call at the end, as the empty-id checks below also do,
                // so this activity is not finished on those paths.
                return
            }
            when (host) {
                "car" -> {
                    //车源详情
                    val id = uri?.getQueryParameter("id")
                    if (id.isNullOrEmpty()) {
                        return
                    }
                    SourceDetailActivity.start(this, id)
                    finish()
                }
                "moments" -> {
                    val momentId = uri?.getQueryParameter("id")
                    val type = uri?.getQueryParameter("type")
                    if (momentId.isNullOrEmpty()) {
                        return
                    }
                    if (type == "VIDEO") {
                        MomentPlayActivity.start(this,momentId)
                        finish()
                    } else {
                        ImageMomentDetailActivity.start(this,momentId)
                        finish()
                    }
                }
                else -> {
                    // An unknown host opens StartActivity without changing the tag.
                    startActivity(Intent(this, StartActivity::class.java))
                }
            }
        } else {
            BaseApp.app_force_killed_tag = 1
            startActivity(Intent(this, StartActivity::class.java))
        }
        finish()
    }

    // 获取剪切板的内容
    fun getClipBoardText(): String {
        val systemService = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = systemService.primaryClip
        // Throws when there is no primary clip; otherwise returns the text of its first item.
        val item = primaryClip!!.getItemAt(0)
        return item.text.toString()
    }


    /**
     * 处理跳转
     */
    private fun deal(type: String, content: String) {

    }

    private fun initH5Data(uri: Uri) {

    }
}
