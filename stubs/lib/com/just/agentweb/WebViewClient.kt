// Stands in for AgentWeb 4 (com.just.agentweb.WebViewClient): the platform WebViewClient, loading links in the same view.
package com.just.agentweb

open class WebViewClient : android.webkit.WebViewClient()
