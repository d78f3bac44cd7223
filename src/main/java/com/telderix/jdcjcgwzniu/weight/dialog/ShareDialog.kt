/*
 * Shows an invite card with the sharer's nickname, invite code, rounded avatar and QR code, and
 * lets the user share it to WeChat chat or Moments. Each share tap logs an analytics event, then
 * passes the card, drawn into a bitmap by getShareBitmap, to ShareUtils.share. That bitmap lives
 * in shareBitmap between taps and is recycled and cleared when the dialog is dismissed.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.utils.ImageUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.bean.InviteShareBean
import com.telderix.jdcjcgwzniu.utils.ShareUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareDialog(private val activity: FragmentActivity, private val shareData: InviteShareBean): BaseDialog(activity) {

    /**
     * Null until the first share tap, and null again after dismiss, so the next tap draws a new
     * card.
     */
    private var shareBitmap : Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)

        window?.attributes?.apply {
            // A dim of 0.9 nearly blacks out the screen behind the dialog.
            dimAmount = 0.9f
            width = WindowManager.LayoutParams.MATCH_PARENT
        }

        findViewById<ImageView>(R.id.closeImg).setOnSingleClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.desTv).text = context.resources.getString(R.string.share_des, shareData.nickname)
        findViewById<TextView>(R.id.yqmTv).text =  "邀请码：${shareData.invite_code}"
        // A failed avatar load shows the app logo, while the QR image gets no fallback.
        GlideUtils.loadRound(shareData.avatar, findViewById<ImageView>(R.id.avatarImg), 4f, errorDefaultRes = R.mipmap.ic_logo)

        GlideUtils.load(shareData.qrCode, findViewById<ImageView>(R.id.qrImg))

        findViewById<TextView>(R.id.wxTv).setOnSingleClickListener {
            UmengUtils.onEvent(context, "v2_yqzq_fxwx")
            ShareUtils.share(activity, SHARE_MEDIA.WEIXIN, getShareBitmap())
        }

        findViewById<TextView>(R.id.pyqTv).setOnSingleClickListener {
            UmengUtils.onEvent(context, "v2_yqzq_fxpyq")
            ShareUtils.share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, getShareBitmap())
        }

        // Setting the field to null after recycling stops getShareBitmap from handing a recycled
        // bitmap to ShareUtils.
        setOnDismissListener {
            if (shareBitmap != null) {
                if (!shareBitmap!!.isRecycled) {
                    shareBitmap!!.recycle()
                }
                shareBitmap = null
            }
        }

    }

    // Renders the share card from the dialog's current contents once and caches it
    private fun getShareBitmap(): Bitmap? {
        if (shareBitmap == null) {
            val shareView = LayoutInflater.from(context).inflate(R.layout.share_content_layout, null)
            // Text and drawables are copied from the shown views, so a tap before Glide finishes
            // loading caches an image without them until dismiss.
            shareView.findViewById<TextView>(R.id.desTv).text = findViewById<TextView>(R.id.desTv).text.toString()
            shareView.findViewById<TextView>(R.id.yqmTv).text =  findViewById<TextView>(R.id.yqmTv).text.toString()
            shareView.findViewById<ImageView>(R.id.avatarImg).setImageDrawable(findViewById<ImageView>(R.id.avatarImg).drawable)
            shareView.findViewById<ImageView>(R.id.qrImg).setImageDrawable(findViewById<ImageView>(R.id.qrImg).drawable)

            shareBitmap = ImageUtils.createBitmapFromView(shareView)
        }

        return shareBitmap
    }
}
