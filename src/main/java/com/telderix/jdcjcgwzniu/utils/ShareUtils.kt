/*
 * Shares an image to WeChat chat or Moments through the Umeng share SDK. share dispatches on the
 * platform to shareWX or shareWXCircle. Each needs a bitmap or a drawable, checks that WeChat is
 * installed and requests the storage permissions. It then builds the image and its thumbnail from
 * the same source and sends them with a fresh callback. That callback broadcasts
 * key_bus_share_success, so listeners learn about shares without holding a reference to this
 * object.
 */
package com.telderix.jdcjcgwzniu.utils

import android.Manifest
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.utils.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tbruyelle.rxpermissions3.RxPermissions
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

object ShareUtils {

    /**
     * Both permissions are requested together; RxPermissions emits a single true only when every
     * one of them is granted.
     */
    private val permissionList by lazy { arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) }

    fun share(activity: FragmentActivity, shareMedia: SHARE_MEDIA,
              bitmap: Bitmap? = null,
              @DrawableRes drawableRes: Int? = null) {
        // Any other platform is ignored without feedback.
        when(shareMedia){
            SHARE_MEDIA.WEIXIN -> shareWX(activity, bitmap, drawableRes)
            SHARE_MEDIA.WEIXIN_CIRCLE -> shareWXCircle(activity, bitmap, drawableRes)
            else -> {}
        }
    }

    fun shareWX(activity: FragmentActivity) {
        shareWX(activity, null, null)
    }

    fun shareWX(activity: FragmentActivity,
                bitmap: Bitmap? = null,
                drawableRes: Int? = null) {
        // Needs at least one source; this check makes the later drawableRes!! non-null whenever
        // bitmap is null.
        if (bitmap == null && drawableRes == null) return
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort("未安装微信应用")
            return
        }
        val permissions = RxPermissions(activity)
        // The lambda runs after the permission dialog. If any permission is denied, nothing is
        // shared and no message is shown.
        permissions.request(*permissionList).subscribe {
            if (it) {
                // The bitmap wins: given both a bitmap and a drawable, the drawable is ignored for
                // both the image and the thumbnail.
                val umImage =
                    if (bitmap != null) UMImage(activity, bitmap) else UMImage(activity, drawableRes!!)
                val thumbImage =
                    if (bitmap != null) UMImage(activity, bitmap) else UMImage(activity, drawableRes!!)
                umImage.setThumb(thumbImage)
                ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(umImage)
                    .setCallback(newShareCallback())
                    .share()
            }
        }
    }

    fun shareWX(activity: FragmentActivity, bitmap: Bitmap?) {
        // Passes null for drawableRes, so a null bitmap makes the overload return at its first
        // check.
        shareWX(activity, bitmap, null)
    }

    fun shareWXCircle(activity: FragmentActivity,
                      bitmap: Bitmap? = null,
                      @DrawableRes drawableRes: Int? = null) {
        if (bitmap == null && drawableRes == null) return
        // Moments is reached through the WeChat app, so the same WEIXIN install check applies.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showShort("未安装微信应用")
            return
        }
        val permissions = RxPermissions(activity)
        permissions.request(*permissionList).subscribe {
            if (it) {
                val umImage =
                    if (bitmap != null) UMImage(activity, bitmap) else UMImage(activity, drawableRes!!)
                val thumbImage =
                    if (bitmap != null) UMImage(activity, bitmap) else UMImage(activity, drawableRes!!)
                umImage.setThumb(thumbImage)
                ShareAction(activity)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(umImage)
                    .setCallback(newShareCallback())
                    .share()
            }
        }
    }

    /**
     * Each share gets its own listener object, so no state is shared between shares.
     */
    private fun newShareCallback(): UMShareListener {
        return object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {

            }

            override fun onResult(platform: SHARE_MEDIA) {
                // The success toast is limited to QQ, while the success event below is posted for
                // every platform.
                if (platform == SHARE_MEDIA.QQ) {
                    ToastUtils.showShort("分享成功")
                }
                // This event key is written inline here instead of as a constant in LoginUtils, so
                // listeners must use the same literal.
                LiveEventBus.get<Any?>("key_bus_share_success").post(platform)
            }

            override fun onCancel(platform: SHARE_MEDIA) {
            }

            /**
             * Failure shows one generic toast for every platform, and the error itself is dropped.
             */
            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
                ToastUtils.showShort("分享失败，请重试")
            }
        }
    }
}
