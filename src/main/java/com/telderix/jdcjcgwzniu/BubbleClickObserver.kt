/*
 * Observes task-completion counts and, for each emitted value, plays a video ad and then asks the
 * activity to request the bubble red-packet reward for the ball view.
 */
package com.telderix.jdcjcgwzniu

import androidx.lifecycle.Observer
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.view.BallView

//点击泡泡红包
class BubbleClickObserver(val activity: MainActivity) : Observer<TaskCompleteCountBean> {
    /**
     * The emitted bean is never read, so every emission, even a repeated one, starts a new ad.
     */
    override fun onChanged(it: TaskCompleteCountBean) {
        // The activity's loadingDialog is passed so AdUtils can use it while the ad loads.
        AdUtils.adVideo(activity.baseContext, AdConfigs.AD_VIDEO_CHB, activity.loadingDialog) {
            UmengUtils.onEvent(activity, "Bubblebag_ad_C")
            // The analytics event and the reward call happen only inside the ad callback, never
            // before the ad is requested.
            activity.bubblesRedRewardApi(activity.findViewById<BallView>(R.id.ballView))
        }
    }
}
