/*
 * Shows a full-screen welfare dialog built from one LimitwelfareBean: an animated bar of money
 * earned against money needed, a countdown, a row of day tabs and a list of that day's tasks.
 * onCreate must run first, because every helper looks up views on the inflated layout. Tapping a
 * tab swaps the task list. Tapping a task plays a rewarded video, calls a task API, or passes a
 * code to clickFun and closes the dialog. Each API callback ends in getLimitwelfareApi, which
 * refetches the bean and rebuilds the bar, countdown and lists; fromPro and toPro are shared by
 * initData, the animator listeners and start, cancelAnim and toZero.
 */
package com.telderix.jdcjcgwzniu.weight.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.BaseDialog
import com.jallelin.common.ccc.weight.LoadingDialog
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareBean
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.dialog.adapter.WelfareAdapter
import com.telderix.jdcjcgwzniu.weight.dialog.adapter.WelfareTabAdapter
import com.telderix.jdcjcgwzniu.weight.view.FloatTextProgressBar
import com.telderix.jdcjcgwzniu.weight.view.RushBuyCountDownTimerView
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * clickFun receives 1 for task type 2 and 2 for task type 3, and the dialog dismisses itself right
 * after each call.
 */
class WelfareDialog(
    private val activity: FragmentActivity,
    private val bean: LimitwelfareBean,
    internal val clickFun: (type: Int) -> Unit,
) : BaseDialog(activity, R.style.WelfareDialogStyle) {

    /**
     * Target progress in hundredths of bean.money, so "12.5" gives 1250; initData compares against
     * it to decide whether to animate.
     */
    var toPro = 0
    /**
     * Value the animation sweeps from; toZero resets it to 0, and the animator listeners otherwise
     * refresh it from the progressBar view.
     */
    private var fromPro = 0
    private val tabAdapter by lazy { WelfareTabAdapter() }

    private val adapter by lazy { WelfareAdapter() }

    /**
     * Passed to AdUtils.adVideo for both video task types, and built only when one of them is
     * first tapped.
     */
    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(context)
    }

    /**
     * A one-second decelerating sweep that begins 300 ms after start(); the view lookups in its
     * listeners run only while it animates, after setContentView.
     */
    private val anim: ValueAnimator =
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            startDelay = 300
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // Progress moves linearly in value and is truncated to Int, so fromPro 0, toPro
                // 1250 and fraction 0.5 give 625.
                findViewById<FloatTextProgressBar>(R.id.floatTextProgressBar).setProgress((fromPro + (toPro - fromPro) * value).toInt() )
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    // On Android, cancel() fires onAnimationCancel and then onAnimationEnd, so
                    // both paths store the same reading as the next start point.
                    fromPro = findViewById<ProgressBar>(R.id.progressBar).progress
                }

                override fun onAnimationCancel(animator: Animator) {
                    fromPro = findViewById<ProgressBar>(R.id.progressBar).progress
                }

                override fun onAnimationRepeat(animator: Animator) {

                }

            })
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_welfare)
        UmengUtils.onEvent(context, "welfare_IM")

        window?.attributes?.apply {
            dimAmount = 0.9f // 背景透明度
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // All four calls need the layout set above: click listeners first, then progress and
        // countdown, then the lists, then the cash button state.
        initClick()

        initData(bean)

        initRecyclerViewData()

        buttonAnim(bean)
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.ivClose).setOnSingleClickListener {
            UmengUtils.onEvent(activity, "welfare_close_C")
            dismiss()
        }
        findViewById<ImageView>(R.id.ivCash).setOnSingleClickListener {
            UmengUtils.onEvent(activity, "welfare_apply_C")
            getCash()
        }
    }

    private fun initData(bean: LimitwelfareBean) {

        findViewById<TextView>(R.id.tvProgressMoney).text = bean.money.toString()
        // Cancels any running sweep and zeroes both ends, so the check below is true whenever
        // money is above 0.00 and the bar climbs from 0 on every refresh.
        toZero()
        findViewById<FloatTextProgressBar>(R.id.floatTextProgressBar).setText(bean.money + "元")
        // Scaled by 100 to match toPro: needMoney 20 gives max 2000, so money "12.5" fills 1250 of
        // 2000.
        findViewById<FloatTextProgressBar>(R.id.floatTextProgressBar).setMax((bean.needMoney!! * 100))
        // If money times 100 truncates to 0, toPro stays 0 and no sweep starts.
        if (toPro != (bean.money!!.toDouble() * 100).toInt()) {
            toPro = (bean.money!!.toDouble() * 100).toInt()
            start()
        }
        // Called on every refresh with the latest overTime; the timer is stopped only in dismiss.
        findViewById<RushBuyCountDownTimerView>(R.id.countDownTime).addTime(bean.overTime)
        findViewById<RushBuyCountDownTimerView>(R.id.countDownTime).start()

    }

    private fun initRecyclerViewData() {
        findViewById<RecyclerView>(R.id.recyclerViewTab).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter.setWhatDay(bean.whatDay)
        tabAdapter.setList(bean.task)
        findViewById<RecyclerView>(R.id.recyclerViewTab).adapter = tabAdapter

        tabAdapter.setOnItemClick(object : WelfareTabAdapter.OnItemClick {
            override fun onResult(position: Int, list: List<LimitwelfareBean.ItemBean.ItemListBean>) {
                // Positions 0 to 3 log their own day event; any later tab logs the fifth-day
                // event.
                when (position) {
                    0 -> {
                        UmengUtils.onEvent(activity, "welfare_dayone_C")
                    }

                    1 -> {
                        UmengUtils.onEvent(activity, "welfare_daytwo_C")
                    }

                    2 -> {
                        UmengUtils.onEvent(activity, "welfare_daythree_C")
                    }

                    3 -> {
                        UmengUtils.onEvent(activity, "welfare_dayfour_C")
                    }

                    else -> {
                        UmengUtils.onEvent(activity, "welfare_dayfive_C")
                    }
                }

                // Stored in the list adapter so getLimitwelfareApi can reopen the same day after a
                // refetch.
                adapter.setTabPosition(position)
                adapter.setList(list)
            }

        })

        adapter.setTodayIsSignIn(bean.todayIsSignIn)
        // With no tasks, the task list gets no data.
        if (bean.task.size != 0) {
            try {
                // whatDay is 1-based, so whatDay 3 shows task[2]; a value outside 1..task.size,
                // such as 0 giving index -1, throws and the catch shows the first day.
                adapter.setList(bean.task[bean.whatDay - 1].list)
            } catch (e: Exception) {
                adapter.setList(bean.task[0].list)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClick(object : WelfareAdapter.OnItemClick {
            override fun onResult(
                type: Int,
                item: LimitwelfareBean.ItemBean.ItemListBean
            ) {
                // Type codes come from WelfareAdapter; codes other than 1 to 5 do nothing.
                when (type) {
                    1 -> { // 看视频后打卡
                        // The clock-in request runs only from the callback passed to adVideo.
                        AdUtils.adVideo(context, AdConfigs.AD_VIDEO_CHB, loadingDialog) {
                            clockInApi(item.id)
                        }
                    }

                    2 -> {
                        clickFun(1)
                        dismiss()
                    }

                    3 -> {
                        clickFun(2)
                        dismiss()
                    }

                    4 -> { // 看视频后刷新
                        AdUtils.adVideo(context, AdConfigs.AD_VIDEO_CHB, loadingDialog) {
                            getLimitwelfareApi()
                        }
                    }

                    5 -> { // 立即领取
                        receiveWelfareApi(item.id)
                    }
                }
            }

        })
    }

    /**
     * 按钮动画
     */
    fun buttonAnim(bean: LimitwelfareBean) {
        // Any iscash other than 1 makes the button pulse without end; 1 shows the cashed image and
        // no pulse.
        if (bean.iscash != 1) {
            findViewById<ImageView>(R.id.ivCash).setImageResource(R.mipmap.ic_welfare_button)
            val set = AnimatorSet()
            val scaleX: ObjectAnimator =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivCash), "scaleX", 1f, 1.1f, 1f)
            val scaleY: ObjectAnimator =
                ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivCash), "scaleY", 1f, 1.1f, 1f)
            scaleX.repeatCount = ValueAnimator.INFINITE
            scaleY.repeatCount = ValueAnimator.INFINITE
            // Applies to each child animator, so one 1 to 1.1 to 1 pulse lasts 2000 ms and repeats
            // until the dialog is dismissed.
            set.duration = 2000
            set.play(scaleX).with(scaleY)
            set.start()
            // A Dialog holds one dismiss listener, so this replaces any earlier one and stops the
            // endless pulse when the dialog closes.
            setOnDismissListener { set.cancel() }
        } else {
            findViewById<ImageView>(R.id.ivCash).setImageResource(R.mipmap.ic_cashed)
        }
        // The Lottie view starts one second later in both cash states.
        findViewById<LottieAnimationView>(R.id.lottieAnimView).postDelayed({
            findViewById<LottieAnimationView>(R.id.lottieAnimView).playAnimation()
        }, 1000)
    }

    override fun dismiss() {
        super.dismiss()
        // Every closing path (ivClose and task types 2 and 3) goes through this override, so the
        // countdown is stopped each time.
        findViewById<RushBuyCountDownTimerView>(R.id.countDownTime).stop()
    }


    /**
     * 领取福利
     */
    internal fun receiveWelfareApi(taskId: Int?) {
        // The callback shows a toast, posts null on bus_key_welfare_refresh for observers
        // elsewhere, then refetches this dialog's data.
        apiService().getComplatTaskApi(LoginUtils.uid ?: "", taskId)
            .onCallback(context) {
                ToastUtils.showShort("领取成功")
                LiveEventBus.get<Any?>(LoginUtils.bus_key_welfare_refresh).post(null)
                getLimitwelfareApi()
            }
    }

    /**
     * 领取现金
     */
    private fun getCash() {
        // The refetch in the callback redraws progress and lists; buttonAnim is not rerun, so the
        // cash button image stays as set in onCreate.
        apiService().getLimitwelfareCashApi(LoginUtils.uid ?: "")
            .onCallback(context) {
                ToastUtils.showShort("领取现金成功")
                UmengUtils.onEvent(activity, "welfare_applysuccess_C")
                getLimitwelfareApi()
            }
    }


    /**
     * 获取福利内容
     */
    internal fun getLimitwelfareApi() {
        // A null data payload leaves the dialog as it was.
        apiService().getLimitwelfareApi(LoginUtils.uid ?: "")
            .onCallback(context) {
                if (it.data != null) {
                    val bean = it.data!!
                    initData(bean)

                    // Rechecks the tab the user was on in the new list, so tabPosition must be a
                    // valid index into the new task list.
                    bean.task[adapter.tabPosition].isCheck = true
                    tabAdapter.setList(bean.task)

                    adapter.setList(bean.task[adapter.tabPosition].list)
                    // Setting the adapter again makes the list rebind from the new data.
                    findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                }
            }
    }

    /**
     * 打卡
     */
    internal fun clockInApi(taskId: Int?) {
        // After a clock-in, the whole bean is refetched rather than updating the one item.
        apiService().getDKApi(LoginUtils.uid ?: "", taskId)
            .onCallback(context) {
                getLimitwelfareApi()
            }
    }

    // ------------------------------进度条----------------------------------
    fun start() {
        // Cancelling first fires the cancel listener, which moves fromPro to the bar's current
        // reading, so a restart sweeps on from there.
        cancelAnim()
        anim.start()
    }

    fun cancelAnim() {
        if (anim.isRunning) {
            anim.cancel()
        }
    }

    fun toZero() {
        cancelAnim()
        // Zeroed after cancelAnim, because its cancel and end listeners would otherwise leave
        // fromPro at the old bar reading.
        fromPro = 0; toPro = 0
        findViewById<ProgressBar>(R.id.progressBar).progress = 0
    }
}
