// Stand-in for Umeng share (com.umeng.socialize, no registry serves it): share() goes to no
// service and reports start and success for its platform at once.
package com.umeng.socialize

import android.app.Activity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

@Suppress("UNUSED_PARAMETER")
class ShareAction(activity: Activity) {

    private var platform: SHARE_MEDIA? = null
    private var listener: UMShareListener? = null

    fun setPlatform(platform: SHARE_MEDIA): ShareAction {
        this.platform = platform
        return this
    }

    fun withMedia(image: UMImage): ShareAction = this

    fun setCallback(listener: UMShareListener): ShareAction {
        this.listener = listener
        return this
    }

    fun share() {
        val platform = platform ?: return
        listener?.onStart(platform)
        listener?.onResult(platform)
    }
}
