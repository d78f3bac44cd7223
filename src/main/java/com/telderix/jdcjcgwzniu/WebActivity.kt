/*
 * Shows a web page from the "url" intent extra under a title taken from the "title" extra. The
 * back image finishes the activity. Resume, pause and destroy are forwarded to a CustomWebHelper
 * that wraps the same WebView.
 */
package com.telderix.jdcjcgwzniu

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.weight.CustomWebHelper
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener

class WebActivity : BaseActivity() {

    /**
     * Lazy, so the WebView is looked up on first use, which in the shown code is onResume.
     */
    private val webHelper: CustomWebHelper by lazy {
        CustomWebHelper(findViewById(R.id.webView))
    }

    override fun getLayoutRes(): Int {
       return R.layout.activity_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener {
            finish()
        }
    }

    override fun initData() {
        findViewById<MediumBoldTextView>(R.id.titleBarTv).text = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        // A null or empty URL returns early: nothing loads and no WebViewClient is installed,
        // though the title has already been set.
        if(url.isNullOrEmpty()){
            return
        }
        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from handling the navigation itself. Non-empty
            // links are loaded into this same WebView instead, and empty ones are dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // 在这里处理链接点击事件
                if (!url.isNullOrEmpty()) {
                    view.loadUrl(url)
                }
                return true
            }
        }

    }

    override fun onResume() {
        super.onResume()
        webHelper.onResume()
    }
    override fun onPause() {
        super.onPause()
        webHelper.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        webHelper.onDestroy()
    }
}
