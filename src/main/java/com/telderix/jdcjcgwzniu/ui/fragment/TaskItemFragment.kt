/*
 * Shows one tab of task rows and lets the user claim each task's reward. The fragment's "index"
 * argument picks the tab: 0 loads and completes daily tasks, and any other value loads answer
 * tasks. A tap on a row's button is limited to one every 500 ms and only goes through for tasks
 * with status 1; some tasks show a rewarded video first. The row is marked status 2 once the
 * reward dialog closes. Daily rows of task_type 0 also run a countdown, which writes the remaining
 * seconds into the adapter's downTime and the button text, and the task can't be claimed until it
 * reaches zero.
 */
package com.telderix.jdcjcgwzniu.ui.fragment

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallelin.common.ccc.base.BaseFragment
import com.jallelin.common.ccc.net.onCallback
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.TaskItemBean
import com.telderix.jdcjcgwzniu.ui.adapter.TaskItemAdapter
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.TimeUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.SoundPoolManager
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import com.solmenix.jdcmwzn.weight.dialog.MammonDialog
import com.jeremyliao.liveeventbus.LiveEventBus

class TaskItemFragment : BaseFragment() {

    /**
     * Decides which list, complete endpoint and analytics names are used; taskCompleteApi only
     * acts for 0 and 1.
     */
    private var index = 0
    /**
     * Set only at the end of lazyInit, after the list request has started and the adapter is
     * bound.
     */
    var isLazyInit = false
    override fun getLayoutRes() = R.layout.fragment_task_item

    override fun initView() {

    }

    override fun lazyInit() {
        // With no argument this falls back to 0, so the daily list loads.
        index = arguments?.getInt("index") ?: 0
        if (index == 0) {
            everydayTaskListApi()
        } else {
            answerTaskListApi()
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        // A local that the listener lambda captures, so it keeps the last click time across taps
        // for this listener.
        var lastItemClickTime = 0L
        adapter.tabIndex = index
        adapter.setOnItemChildClickListener { _, view, position ->
            if (System.currentTimeMillis() - lastItemClickTime < 500) {
                return@setOnItemChildClickListener
            }
            lastItemClickTime = System.currentTimeMillis()
            when (view.id) {
                R.id.rightTv -> {
                    val data = adapter.getItem(position)
                    // A daily row of task_type 0 is claimable only once the countdown has set
                    // downTime to 0 or below; for example, with downTime 12 the tap is ignored.
                    // The answer tab and other task types skip this check.
                    if (data != null && data.status == 1 &&
                        (index != 0 || data.task_type != 0 || adapter.downTime <= 0)
                    ) {
                        if (data.need_look_video == 1) {
                            activity?.let {
                                // getTaskgodTaskApi runs only after a watched video; the path
                                // without a video does not call it.
                                AdUtils.adVideo(it, AdConfigs.AD_VIDEO_RW, loadingDialog, completeFun = {
                                    taskCompleteApi(data, position)
                                    getTaskgodTaskApi()
                                })
                            }
                        } else {
                            taskCompleteApi(data, position)
                        }
                        UmengUtils.onEvent(requireContext(), "Task_ad_C")
                        // The event name comes from the row position, not the task id; daily
                        // positions past 3 all report rw_mrdd_200.
                        if (index == 0) {
                            UmengUtils.onEvent(
                                requireContext(), when (position) {
                                    0 -> "rw_ksp"
                                    1 -> "rw_mrdd_20"
                                    2 -> "rw_mrdd_40"
                                    3 -> "rw_mrdd_100"
                                    else -> "rw_mrdd_200"
                                }
                            )
                        } else {
                            // Answer-tab positions past 8 all report rw_lj500.
                            UmengUtils.onEvent(
                                requireContext(), when (position) {
                                    0 -> "rw_lj40"
                                    1 -> "rw_lj80"
                                    2 -> "rw_lj120"
                                    3 -> "rw_lj180"
                                    4 -> "rw_lj250"
                                    5 -> "rw_lj300"
                                    6 -> "rw_lj350"
                                    7 -> "rw_lj400"
                                    8 -> "rw_lj450"
                                    else -> "rw_lj500"
                                }
                            )
                        }
                    }
                }
            }
        }
        isLazyInit = true
    }

    /**
     * Lazy, so lazyInit, the list callbacks and the timer all use the same adapter instance.
     */
    private val adapter: TaskItemAdapter by lazy {
        TaskItemAdapter()
    }

    fun everydayTaskListApi() {
        apiService().everydayTaskListApi(LoginUtils.uid ?: "")
            .onCallback(context, successFun = {
                adapter.setList(it.data)
                it.data?.forEachIndexed { position, taskItemBean ->
                    if (taskItemBean != null && taskItemBean.task_type==0 && taskItemBean.status == 1 &&
                        taskItemBean.downTime > 0) {
                        // startDownTimer cancels any running timer, so if several rows qualify,
                        // only the last one keeps counting.
                        startDownTimer(position,taskItemBean.downTime)
                    }
                }
            })
    }

    private fun answerTaskListApi() {
        apiService().answerTaskListApi(LoginUtils.uid ?: "")
            .onCallback(context, successFun = {
                adapter.setList(it.data)
            })
    }

    private fun taskCompleteApi(data: TaskItemBean, position: Int) {
        // This runs only from the dialog's callbackFun, so the row switches to status 2 and refreshes
        // after the reward dialog closes.
        val successFun = {
            data.status = 2
            SoundPoolManager.play(R.raw.hbtx)
            adapter.notifyItemChanged(position)
            LoginUtils.notifyTaskCount()
        }
        // For any index other than 0 or 1, no request is sent and the row stays unchanged.
        when (index) {
            0 -> {
                apiService().everydayTaskCompleteApi(LoginUtils.uid ?: "", data.id ?: "")
                    .onCallback(context, successFun = {
                        CongratulateGiftDialog(requireActivity(), it.data?.redCoupons, callbackFun = {
                            successFun()
                            if (data.task_type==0) {
                                // Reloading the list after a timed task is claimed fetches fresh
                                // rows and starts a new countdown if the server returns one.
                                everydayTaskListApi()
                            }
                        }).show()
                    })
            }

            1 -> {
                apiService().answerTaskCompleteApi(LoginUtils.uid ?: "", data.id ?: "")
                    .onCallback(context, successFun = {
                        CongratulateGiftDialog(requireActivity(), it.data?.redCoupons,
                            callbackFun = {
                                successFun()
                            }).show()
                    })
            }
        }
    }

    /**
     * One timer is shared by the whole fragment; it is replaced on each start and cancelled with
     * the view.
     */
    private var downTimer: CountDownTimer? = null

    private fun startDownTimer(position:Int, time: Long) {
        downTimer?.cancel()
        // Each tick passes the seconds left: 5 shows "5s", and 0 shows the claim text. The tick
        // also updates adapter.downTime, which is what the click check reads.
        downTimer = TimeUtils.startCountdown(time) {
            adapter.downTime = it
            val str = if (it <= 0) "领取奖励" else "${it}s"
             notifyDownText(position, str)
        }
    }

    private fun notifyDownText(position: Int, str: String) {
        // Skips the update while the fragment is hidden or when the list has shrunk below the
        // position; the as? cast leaves it a no-op if that row has no view.
        if (isVisibleToUser() && position < adapter.itemCount) {
            val rightTv = adapter.getViewByPosition(position, R.id.rightTv) as? TextView
            rightTv?.let { textView ->
                textView.setBackgroundResource(R.drawable.bg_ff81_ee3b_cor15)
                textView.setTextColor(resources.getColor(R.color.white))
                textView.text = str
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticks so they no longer reach the adapter or views after the view is
        // destroyed.
        downTimer?.cancel()
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskItemFragment {
            return TaskItemFragment()
        }
    }

    //引导完成任务
    fun guideTaskgodwealthApi(taskId: Int?) {
        // taskId!! throws if called with null. On success it shows the reward and posts a null
        // event on the home refresh bus key.
        apiService().guideTaskgodwealthApi(LoginUtils.uid ?: "", taskId!!)
            .onCallback(context, loadingDialog, successFun = {
                CongratulateGiftDialog(requireActivity(), it.data?.redCoupons, callbackFun = {}).show()
                LiveEventBus.get<Any?>(LoginUtils.bus_key_home_csd_refresh).post(null)
            })
    }

    //获取财神任务
    fun getTaskgodTaskApi() {
        Log.e("csycs","2")
        apiService().getTaskgodTaskApi(LoginUtils.uid ?: "")
            .onCallback(context, loadingDialog, successFun = {
                if (it.data?.openTask == 1) {
                    // The dialog appears only when openTask is 1, and then completeMoney and
                    // taskId must be non-null or !! throws. Its click claims the guided task
                    // through guideTaskgodwealthApi.
                    MammonDialog(requireActivity(), it.data?.redCoupons, it.data?.completeMoney!!, it.data?.taskId!!, clickFun = {
                        guideTaskgodwealthApi(it.data?.taskId!!)
                    }).show()
                }
            })
    }
}
