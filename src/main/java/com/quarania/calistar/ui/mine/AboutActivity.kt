/*
 * Shows the about screen with a version label and one agreement line built by SpanUtils, in which
 * each of the two titles opens its own screen when tapped. The service title starts
 * LoginContractActivity, and the privacy title loads privateContract in SimpleWebActivity. Both
 * titles take the primary colour with no underline, joined by a separator in the darker text
 * colour.
 */
package com.quarania.calistar.ui.mine

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.quarania.calistar.R
import com.quarania.calistar.net.privateContract
import com.quarania.calistar.ui.login.LoginContractActivity
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.mx.draberex.ext.color
import com.mx.draberex.ui.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * <pre>
 *     desc  : 关于我们
 * </pre>
 */
class AboutActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        //设置版本号
        findViewById<TextView>(R.id.tv_version).text = "版本号 1.2.3"

        findViewById<TextView>(R.id.tv_agreement).apply {
            // LinkMovementMethod passes taps on the text to the ClickableSpan objects; without it
            // the spans are drawn but onClick never runs.
            movementMethod = LinkMovementMethod.getInstance()
            text = SpanUtils()
                .append("《服务协议》")
                .setForegroundColor(color(R.color.colorPrimary))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        this@AboutActivity.startActivity<LoginContractActivity>()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Because super is not called, the default link colour and underline are
                        // not applied, so the colour from setForegroundColor stays and no
                        // underline is drawn.
                        ds.isUnderlineText = false
                    }
                })
                .append("、")
                .setForegroundColor(color(R.color.black_33))
                .append("《隐私协议》")
                .setForegroundColor(color(R.color.colorPrimary))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The last argument is the title the web screen shows for the page.
                        SimpleWebActivity.start(this@AboutActivity, privateContract, "隐私协议")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                })
                .create()
        }
    }

    override fun initData() {

    }

    override fun getToolbarTitle() = "关于我们"

    override fun getMultiStateReplaceView(): View? = null

}
