// Stands in for AgentWeb 4 (com.just.agentweb.AgentWeb): the with(...)...go(url) chain puts an android.webkit.WebView
// (JavaScript on) in the given parent, with a progress line as the default indicator; back goes back in its history.
package com.just.agentweb

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

class AgentWeb private constructor(private val context: Context) {
    private var parent: ViewGroup? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var indicator = false
    private var client: WebViewClient = WebViewClient()
    private lateinit var webView: WebView
    val webLifeCycle = WebLifeCycle()

    inner class WebLifeCycle {
        // These call only the view's own onPause and onResume; the library's lifecycle also calls
        // pauseTimers and resumeTimers, which act on every WebView in the process, so timers keep
        // running here.
        fun onPause() = webView.onPause()
        fun onResume() = webView.onResume()
        fun onDestroy() {
            (webView.parent?.parent as? ViewGroup)?.removeView(webView.parent as View)
            webView.destroy()
        }
    }

    fun setAgentWebParent(parent: ViewGroup, layoutParams: ViewGroup.LayoutParams) = apply {
        this.parent = parent
        this.layoutParams = layoutParams
    }

    fun useDefaultIndicator() = apply { indicator = true }

    fun setWebViewClient(client: WebViewClient) = apply { this.client = client }

    fun createAgentWeb() = apply {
        webView = WebView(context)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = client
        val frame = FrameLayout(context)
        frame.addView(webView, -1, -1)
        if (indicator) {
            val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
            frame.addView(bar, -1, (3 * context.resources.displayMetrics.density).toInt())
            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    bar.progress = newProgress
                    bar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
                }
            }
        }
        parent!!.addView(frame, layoutParams)
    }

    fun ready() = this

    fun go(url: String?) = apply { if (url != null) webView.loadUrl(url) }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean =
        (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()).also { if (it) webView.goBack() }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = AgentWeb(activity)

        @JvmStatic
        fun with(fragment: Fragment) = AgentWeb(fragment.requireContext())
    }
}
