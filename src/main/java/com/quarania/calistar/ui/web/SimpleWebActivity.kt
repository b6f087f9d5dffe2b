/*
 * Shows a web page in an AgentWeb view filling the layout container. The toolbar shows the
 * caller's title, or the loaded page's title if none was given. start sends .jpg and .png links to
 * the image viewer and opens every other URL here with isApp=1 appended. Key presses and the
 * pause, resume and destroy events are passed to AgentWeb.
 */
package com.quarania.calistar.ui.web

import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.quarania.calistar.R
import com.mx.draberex.ui.BaseActivity
import com.fenvevan.mxui.image.ImagePagerActivity
import org.jetbrains.anko.startActivity

class SimpleWebActivity : BaseActivity() {
    private var agentWeb: AgentWeb? = null
    private var tvTitle: TextView? = null
    /**
     * Title from the intent; when it is null or empty, the page title fills the toolbar each time
     * a page finishes loading.
     */
    private var mTitle: String? = null


    override fun initView() {
        tvTitle = findViewById(R.id.base_toolbar_tv_title)
        val url = intent.getStringExtra(EXTRA_URL)
        mTitle = intent.getStringExtra(EXTRA_TITLE)
        tvTitle?.text = mTitle
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById(R.id.layout_container), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebViewClient(CommonClient())
            .createAgentWeb()
            .ready()
            .go(url)
    }

    override fun initData() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees the key first; if it consumes the key the activity's default handling is
        // skipped.
        return if ((agentWeb?.handleKeyEvent(keyCode, event) == true)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity's own onDestroy runs before the web view's.
        agentWeb?.webLifeCycle?.onDestroy()
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_web
    }

    inner class CommonClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // A null view or a null page title leaves the toolbar unchanged.
            val title = view?.title ?: return
            if (title.isNotEmpty()) {
                tvTitle?.apply {
                    if (mTitle.isNullOrEmpty()) {
                        text = title
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_URL = "extra_url"
        fun start(context: Context, url: String, title: String? = null) {
            // An empty URL opens nothing.
            if (url.isEmpty()) return
            // Only the path is tested, ignoring case, so "a/B.PNG" opens the viewer but
            // "a/page?f=x.jpg" does not.
            val path = Uri.parse(url).path
            // Image links open in the image viewer instead of the web page
            if (!path.isNullOrEmpty() && (path.endsWith(".jpg", true) || path.endsWith(".png", true))) {
                ImagePagerActivity.startActivity(context, ArrayList<String>().apply {
                    add(url)
                }, 0)
            } else {
                context.startActivity<SimpleWebActivity>(
                    EXTRA_URL to Uri.parse(url).buildUpon()
                        .appendQueryParameter("isApp", "1")
                        .build().toString(),
                    EXTRA_TITLE to title
                )
            }

        }
    }
}
