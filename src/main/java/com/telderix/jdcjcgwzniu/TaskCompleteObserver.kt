package com.telderix.jdcjcgwzniu

import androidx.lifecycle.Observer
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.view.BallView

//泡泡任务完成
class TaskCompleteObserver<T>(val activity: MainActivity) : Observer<TaskCompleteCountBean> {
    override fun onChanged(it: TaskCompleteCountBean) {
        // The bubble reward request and event run only from the ad callback, after the video.
        AdUtils.adVideo(activity.baseContext, "766", activity.loadingDialog) {
            UmengUtils.onEvent(activity, "Bubblebag_ad_C")
            activity.bubblesRedRewardApi(activity.findViewById<BallView>(R.id.ballView))
        }
    }
}
