/*
 * Polls the limited-welfare progress endpoint every 15 seconds, as long as the user is logged in
 * and the coroutine is active. The results are copied onto the main activity's welfare panel. When
 * a response has data, the panel is filled and whenDay, type and welfare_id are stored on the
 * activity. When it has none, the panel is hidden. The progress animation restarts only when the
 * scaled completed amount differs from its current target.
 */
package com.telderix.jdcjcgwzniu

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.overFareLoop(activity: MainActivity) {
    // 循环查看
    if (!isActive) return
    delay(15000)
    while (true) {
        // Logging out ends the loop, but this is checked only once per 15-second cycle.
        if (!LoginUtils.isLogin) break

        apiService().getLimitwelfareOverApi(LoginUtils.uid ?: "").onCallback(
            activity,
            successFun = {

                if (it.data != null) {

                    activity.findViewById<LinearLayout>(R.id.lyLimitFare).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tvMoney).text = it.data?.money
                    activity.findViewById<TextView>(R.id.tvWelTitle).text = it.data?.title
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        activity.findViewById<TextView>(R.id.tvSubmit).text =
                            Html.fromHtml("领&#12288;取", 0)
                    } else {
                        activity.findViewById<TextView>(R.id.tvSubmit).text =
                            Html.fromHtml("领&#12288;取")
                    }
                    activity.whenDay = it.data?.whenDay
                    activity.welType = it.data?.type
                    activity.welfareAnim.toZero()
                    // Progress is scaled by 100, so cond_number 5 gives a max of 500, and
                    // complatNum 3 gives a target of 300.
                    activity.findViewById<ProgressBar>(R.id.progressBar).max =
                        it.data?.cond_number!! * 100

                    if (activity.welfareAnim.toPro != (it.data?.complatNum!! * 100).toInt()) {
                        activity.welfareAnim.toPro = (it.data?.complatNum!! * 100).toInt()
                        activity.welfareAnim.start()
                    }
                    activity.findViewById<TextView>(R.id.tvNum).text =
                        "${it.data?.complatNum}/${it.data?.cond_number}"
                    activity.taskId = it.data?.welfare_id
                } else {

                    activity.findViewById<LinearLayout>(R.id.lyLimitFare).visibility = View.GONE
                }

            }
        )
        if (!isActive) return
        delay(15000)
    }
}
