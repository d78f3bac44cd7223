/*
 * Configures a given WebView once at construction (margins, JavaScript, zoom, storage, file access
 * and rendering) and forwards host lifecycle calls to it. onResume and onPause resume or pause the
 * view along with the JavaScript timers, which are shared by all WebViews in the process. On the
 * main thread, onDestroy tears the view down and drops the reference, so later calls do nothing.
 */
package com.jallelin.common.ccc.weight

import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.jallelin.common.ccc.utils.DensityUtils

/**
 * 描述：CustomWebHelper webView配置
 */
class CustomWebHelper //构造函数
(private var webView: WebView?) {

    init {
        //机型适配
        webView?.apply {
            //配置原生view
            layoutParams.apply {
                // The 15dp side margins are set only when the existing layout params are margin
                // params; other kinds are left as they are.
                if (this is ViewGroup.MarginLayoutParams) {
                    leftMargin = DensityUtils.dp2px(15f)
                    rightMargin = DensityUtils.dp2px(15f)
                }
            }
            //配置WebView
            settings?.apply {
                //设置支持Js
                javaScriptEnabled = true
                //设置js可以自动开启新窗口
                javaScriptCanOpenWindowsAutomatically = true
                //设置支持缩放
                setSupportZoom(true)
                //隐藏原生的缩放控件
                builtInZoomControls = false
                //设置使用屏幕宽度
                useWideViewPort = true
                //自动缩放内容适应屏幕大小
                loadWithOverviewMode = true
                //允许使用数据库
                databaseEnabled = true
                //缓存应用程序启用
                setAppCacheEnabled(true)
                //是否加载图片资源 默认自动加载图片
                loadsImagesAutomatically = true
                //是否支持多窗口
                setSupportMultipleWindows(false)
                //是否禁用网络图像
                blockNetworkImage = false
                //允许文件访问
                allowFileAccess = true
                //启用DOM存储
                domStorageEnabled = true
                //允许自由焦点控制
                setNeedInitialFocus(true)
                //设置文本编码
                defaultTextEncodingName = "utf-8"
                //设置 WebView 的字体大小，默认16
                defaultFontSize = 16
                //设置 WebView 支持的最小字体大小，默认为 8
                minimumFontSize = 12
                //禁止file协议的页面访问其他文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Pages loaded from file URLs may not read other files or reach other origins,
                    // even though allowFileAccess is on.
                    allowFileAccessFromFileURLs = false
                    allowUniversalAccessFromFileURLs = false
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Secure pages may not load insecure subresources.
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
            }
            //webview滚动模式
            overScrollMode = WebView.OVER_SCROLL_NEVER
            //设置启用或禁用WebView硬件加速渲染。
            setLayerType(View.LAYER_TYPE_NONE, null)
            //隐藏垂直滚动条
            isVerticalScrollBarEnabled = false
        }
    }


    /**
     * onResume
     */
    fun onResume() {
        webView?.apply {
            // The view's own onResume is called only on API 21 and up, while resumeTimers runs on
            // every level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) onResume()
            //恢复所有WebView的布局、解析和JavaScript计时器
            resumeTimers()
        }
    }

    /**
     * onPause
     */
    fun onPause() {
        webView?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) onPause()
            //暂停所有WebView的布局、解析和JavaScript计时器
            pauseTimers()
        }
    }

    /**
     * onDestroy
     */
    fun onDestroy() {
        webView?.apply {
            // Timers are resumed first because pauseTimers affects every WebView in the process,
            // not just this one.
            resumeTimers()
            // This return leaves onDestroy entirely, so off the main thread the view is not
            // destroyed and the field is not cleared.
            if (Looper.myLooper() != Looper.getMainLooper()) return

            // A blank page replaces the current content before loading is stopped and the view is
            // detached.
            loadUrl("about:blank")
            stopLoading()
            // Drops pending callbacks posted to the view so none run after destroy.
            handler?.removeCallbacksAndMessages(null)
            removeAllViews()
            (parent as? ViewGroup)?.removeView(this)
            webChromeClient = null
            tag = null
            clearHistory()
            destroy()
        }
        // Clearing the reference makes later onResume, onPause and onDestroy calls do nothing.
        webView = null
    }
}
