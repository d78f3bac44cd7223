/*
 * Turns ad features on or off from the switches in AdConfigs.adConfigBean and reports ad and guide
 * events to the server. Each isOpen… check is true only when its field in the config's ad block
 * equals 1. A missing config, a missing ad block or any other value turns that kind off. The
 * display methods test their switch first and, when it is off, call back or return at once, so
 * callers always pass their callbacks.
 */
package com.telderix.jdcjcgwzniu.utils

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.weight.LoadingDialog
import com.telderix.jdcjcgwzniu.net.apiService

object AdUtils {

    /**
     * Set once by init so repeated calls skip the setup.
     */
    private var isInit = false
    var isShowKP = false

    /***初始化广告**/
    @Synchronized
    fun init() {
        // Returning before isInit is set lets a later call initialise once the config turns ads
        // on.
        if (!isOpen()) {
            return
        }
        if (isInit) {
            return
        }
        Log.d("TAG", "init:初始化")
        isInit = true

    }

    fun updateCurrentActivity(activity: Activity){

    }


    /**
     * 闪屏广告
     */
    fun createSplash(
        activity: FragmentActivity,
        dismissFun: () -> Unit,
    ) {
        // The dismiss callback runs straight away, so the caller moves on without waiting.
        dismissFun.invoke()
    }

    @JvmOverloads
    fun adVideo(
        context: Context,
        adId: String,
        loadingDialog: LoadingDialog,
        isToastError: Boolean = true,
        errorFun: (() -> Unit)? = null,
        clickFun: (() -> Unit)? = null,
        completeFun: () -> Unit
    ) {
        if (!isOpenVideo()) {
            // With rewarded video off, completeFun still runs, so the caller carries on as if the
            // video had finished.
            completeFun.invoke()
            return
        }
    }


    @JvmOverloads
    fun videoAdScreen(
        activity: FragmentActivity?,
        adId: String,
        umClickKey: String? = null,
        errorFun: (() -> Unit)? = null,
        clickFun: (() -> Unit)? = null,
        closeFun: (() -> Unit)? = null
    ) {
        if (!isOpenImage()) {
            // A disabled feed ad is reported through errorFun, unlike adScreen and imageAdScreen,
            // which just return.
            errorFun?.invoke()
            return
        }
    }


    @JvmOverloads
    fun adScreen(
        activity: FragmentActivity?,
        adId: String,
        umClickKey: String? = null,
        clickFun: (() -> Unit)? = null,
        closeFun: (() -> Unit)? = null
    ) {
        if (!isOpenImage()) {
            return
        }
    }


    @JvmOverloads
    fun imageAdScreen(
        activity: FragmentActivity?,
        adId: String,
        umClickKey: String? = null,
        clickFun: (() -> Unit)? = null,
        closeFun: (() -> Unit)? = null
    ) {
        if (!isOpenImage()) {
            return
        }
     }

    /**
     * 是否开启广告
     */
    fun isOpen(): Boolean {
        // For example, open_ad of 0 or a null adConfigBean both give false.
        return AdConfigs.adConfigBean?.ad?.open_ad == 1
    }

    /**
     * 是否开启开屏广告
     */
    fun isOpenKP(): Boolean {
        return AdConfigs.adConfigBean?.ad?.open_kaipin == 1
    }

    /**
     * 是否开启激励广告
     */
    fun isOpenVideo(): Boolean {
        return AdConfigs.adConfigBean?.ad?.open_jili == 1
    }

    /**
     * 是否开启横幅广告
     */
    fun isOpenBanner(): Boolean {
        return AdConfigs.adConfigBean?.ad?.open_banner == 1
    }


    /**
     * 是否开启信息流广告
     */
    fun isOpenImage(): Boolean {
        return AdConfigs.adConfigBean?.ad?.open_infoflow == 1
    }


    /**
     * 是否开启间隔激励广告
     */
    fun isIntervaljili(): Boolean {
        return AdConfigs.adConfigBean?.ad?.intervaljili == 1
    }

    /**
     * 上报广告记录
     */
    fun adRecordApi(adType: String, userActive: Int) {
        // A null uid is sent as an empty string, and null is passed where a context goes.
        apiService().adRecordApi(LoginUtils.uid ?: "", adType, userActive).onCallback(null)
    }


    /**
     * 上传新手引导进度
     */
    fun guideStepUpApi(type: Int?) {
        // type!! throws a NullPointerException for a null type before any request is made.
        apiService().guideStepUpApi(LoginUtils.uid ?: "", type!!)
            .onCallback(null, successFun = {})

    }

}
