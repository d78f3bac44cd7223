/*
 * Shows the cash-out screen: a three-column grid of withdrawal tiers loaded from the server, the
 * user's coupon count and approximate balance, and buttons for cashing out and for watching
 * rewarded video ads. The adapter's selPosition is the shared state that ties these together: tier
 * clicks set it, and the cash-out button, the video button and the getcashLookVideo callback all
 * read it. A successful cash-out starts a three-second countdown that posts the returned coupon
 * value on the event bus and then closes the screen. Each watched video starts a five-second
 * cooldown, during which canPlayVideo blocks further taps.
 */
package com.telderix.jdcjcgwzniu.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.MediumBoldTextView
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.telderix.jdcjcgwzniu.R
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.ui.adapter.MyWalletAdapter
import com.telderix.jdcjcgwzniu.utils.AdConfigs
import com.telderix.jdcjcgwzniu.utils.AdUtils
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.SharedUtils
import com.telderix.jdcjcgwzniu.utils.TimeUtils
import com.telderix.jdcjcgwzniu.utils.UmengUtils
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import com.telderix.jdcjcgwzniu.weight.view.CountNumberView
import com.jeremyliao.liveeventbus.LiveEventBus

/*
    提现
 */
class MyWalletActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_my_wallet
    /**
     * Holds the tier list that cashListApi replaces. Its selPosition marks the tier that the
     * cash-out and video actions work on.
     */
    internal val adapter: MyWalletAdapter by lazy { MyWalletAdapter() }
    private val lookVideoDialog: CongratulateGiftDialog by lazy {
        CongratulateGiftDialog(
            this
        )
    }
    private val sharedUtils by lazy { SharedUtils(baseContext) }
    /**
     * Set from each cashListApi response and shown in incomeTv as an approximate amount in yuan.
     */
    private var userMoney = 0.0

    override fun initView(savedInstanceState: Bundle?) {
        AdUtils.updateCurrentActivity(this)
        findViewById<ImageView>(R.id.leftBarImg).setOnSingleClickListener { finish() }
        findViewById<MediumBoldTextView>(R.id.rightBarTv).setOnSingleClickListener {
            UmengUtils.onEvent(this, "Cashout_Record_C")
            startActivity(Intent(this, CashRecordActivity::class.java))
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Positions 0 to 7 each map to their own analytics event, and any higher position falls
        // back to the last name. For example, position 3 logs "Cashout_5_C".
        adapter.setOnItemClickListener { _, _, position ->
            UmengUtils.onEvent(
                this,
                when (position) {
                    0 -> "Cashout_0.3_C"
                    1 -> "Cashout_1_C"
                    2 -> "Cashout_2_C"
                    3 -> "Cashout_5_C"
                    4 -> "Cashout_10_C"
                    5 -> "Cashout_20_C"
                    6 -> "Cashout_30_C"
                    7 -> "Cashout_50_C"
                    else -> "Cashout_100_C"
                }
            )
            adapter.getItem(position)?.let {
                // When iscash is 1, the video requirement row is shown unless the tier is worth
                // 0.3. Any other iscash value hides the row. For example, needVideoNum 3 and
                // totalVieoNum 1 render "(1/3)".
                when (it.iscash) {
                    1 -> {
                        Log.e(
                            "HHHH",
                            "${it.getcash_money.equals("0.3")}" + "---" + "${(it.getcash_money == 0.3)}" + "---" + "${it.getcash_money == 0.3}")
                        if (it.getcash_money == 0.3) {
                            Log.e("HHHH2", it.getcash_money.toString())
                            findViewById<TextView>(R.id.tvVideoNum).visibility =
                                View.INVISIBLE
                            findViewById<TextView>(R.id.tvPlayVideo).visibility =
                                View.INVISIBLE
                        } else {
                            Log.e("HHHH3", it.getcash_money.toString())
                            findViewById<TextView>(R.id.tvVideoNum).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvPlayVideo).visibility = View.VISIBLE
                            val needVideoNum = it.needVideoNum
                            val totalVieoNum = it.totalVieoNum
                            findViewById<TextView>(R.id.tvVideoNum).text =
                                "看视频广告${needVideoNum}次 (${totalVieoNum}/${needVideoNum})"
                        }

                    }
                    else -> {
                        findViewById<TextView>(R.id.tvVideoNum).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvPlayVideo).visibility = View.INVISIBLE
                    }
                }
                // Tiers with iscash 2 never become selected. The row visibility set above still
                // changes for them, though.
                if (it.iscash != 2) {
                    adapter.selPosition = position
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // The animated button plays a video ad. When the ad's callback runs, it requests the
        // inflation reward, which refreshes the list and shows the gift dialog.
        findViewById<LottieAnimationView>(R.id.pzTv)
            .setOnSingleClickListener {
                UmengUtils.onEvent(this, "Cashout_expand_ad_C")
                AdUtils.adVideo(baseContext,
                    AdConfigs.AD_VIDEO_CHB, loadingDialog) {
                    inflationRedApi()
                    guideStepApi()
                }

            }
        findViewById<TextView>(R.id.okTv).setOnSingleClickListener {//提现按钮
            UmengUtils.onEvent(this, "Cashout_nowBtn_C")
            // Clicks are ignored if the stored selection is past the end of the current list, for
            // example after a reload returned fewer tiers.
            if (adapter.selPosition < adapter.itemCount) {
                adapter.getItem(adapter.selPosition)?.let {
                    redCouponsCashApi(it.id,it.getcash_money.toString())
                }
            }
        }
        findViewById<TextView>(R.id.tvPlayVideo)
            .setOnSingleClickListener {
                // canPlayVideo is false while the startTimerVideo countdown runs, so taps are
                // ignored during the cooldown.
                if (canPlayVideo == true) {
                    // The callback runs after the ad. It starts the five-second cooldown before
                    // reporting the view for the currently selected tier.
                    AdUtils.adVideo(
                        baseContext,
                        AdConfigs.AD_VIDEO_CHB, loadingDialog
                    ) {
                        UmengUtils.onEvent(this, "Cashout_ad_C")
                        startTimerVideo(0, 5)
                        getcashLookVideo(adapter.getItem(adapter.selPosition)?.id)
                        guideStepApi()
                        getTaskgodTaskApi()
                    }
                }
            }

    }

    override fun initData() {
        cashListApi()
    }

    /**
     * Uses an empty uid when the user is not logged in. The callback replaces the whole adapter
     * list but does not reset selPosition.
     */
    internal fun cashListApi() {
        apiService().cashListApi(LoginUtils.uid ?: "")
            .onCallback(this, loadingDialog) {
                it.data?.run {
                    this@MyWalletActivity.userMoney = this.userMoney
                    adapter.setList(it.data?.cashList)
                    findViewById<CountNumberView>(R.id.couponMoneyTv)
                        .showNumberWithAnimation(redCoupons, "%1$01.0f")
                    findViewById<TextView>(R.id.incomeTv).text = "约" + userMoney + "元"
                }
            }
    }


    /**
     * The callback bumps the selected tier's watched count locally instead of reloading the list.
     * It needs selPosition to point at an existing item, because each lookup uses !!. A null
     * cashId is sent as an empty string.
     */
    internal fun getcashLookVideo(cashId: String?) {
        apiService().cashLookVideo(LoginUtils.uid ?: "", "jili", cashId ?: "")
            .onCallback(this, loadingDialog) {
                //查看视频后更新总视频数量一条条
                val bean = adapter.getItem(adapter.selPosition)
                bean!!.totalVieoNum = (bean!!.totalVieoNum + 1)

                val needVideoNum = adapter.getItem(adapter.selPosition)!!.needVideoNum
                val totalVieoNum = adapter.getItem(adapter.selPosition)!!.totalVieoNum
                findViewById<TextView>(R.id.tvVideoNum).text =
                    "提现条件：看视频广告${needVideoNum}次 (${totalVieoNum}/${adapter.getItem(
                        adapter.selPosition
                    )!!.needVideoNum})"
                adapter.notifyDataSetChanged()
            }
    }


    private var downTimer: CountDownTimer? = null

    /**
     * Cancelling first keeps only one countdown alive. Ticks above zero show a toast with the
     * seconds left. At zero, it posts the coupon value to the home dialog bus key and closes the
     * activity.
     */
    private fun startDownTimer(position: Int, time: Long, redCoupon: String?) {
        downTimer?.cancel()
        downTimer = TimeUtils.startCountdown(time) {
            if (it <= 0) {

                LiveEventBus
                    .get<Any?>(LoginUtils.bus_key_redcoupon_home_dialog)
                    .post(redCoupon)

                finish()
            } else {
                ToastUtils.showShort("申请提现成功，${it}s后返回首页")
            }
        }
    }

    private var downTimerVideo: CountDownTimer? = null
    /**
     * Only ever set to true or false here. It starts as true so the first tap can play a video.
     */
    var canPlayVideo: Boolean? = true
    /**
     * Cancels any running cooldown before starting a new one. While counting, the button is greyed
     * and shows the seconds remaining. At zero, the button's original background and label come
     * back and taps work again.
     */
    internal fun startTimerVideo(id: Int, time: Long) {
        downTimerVideo?.cancel()
        downTimerVideo = TimeUtils.startCountdown(time) {
            if (it <= 0) {
                canPlayVideo = true
                findViewById<TextView>(R.id.tvPlayVideo).background =
                    getDrawable(R.drawable.bg_ff6a_f236_cor22)
                findViewById<TextView>(R.id.tvPlayVideo).text = "看视频"
            } else {
                canPlayVideo = false
                findViewById<TextView>(R.id.tvPlayVideo).background =
                    getDrawable(R.drawable.bg_gary_cor)
                findViewById<TextView>(R.id.tvPlayVideo).text = "${it}" + "s后观看"
            }
        }
    }

    /**
     * A successful server response starts the three-second return countdown, which carries the
     * giveRedCoupons value from the response.
     */
    private fun redCouponsCashApi(cashId: String?, agoMoney: String) {
        apiService().redCouponsCashApi(LoginUtils.uid ?: "", cashId ?: "")
            .onCallback(this, loadingDialog) {
                startDownTimer(0, 3, it.data?.giveRedCoupons)
            }
    }

    /**
     * Reloads the tier list so balances reflect the reward. It then shows a new gift dialog with
     * the returned coupon amount and tells other screens to refresh user info.
     */
    internal fun inflationRedApi() {
        apiService().inflationRedApi(LoginUtils.uid ?: "")
            .onCallback(this, loadingDialog) {
                cashListApi()
                it.data.run {
                    // When the dialog's callback fires, it calls getTaskgodTaskApi.
                    CongratulateGiftDialog(this@MyWalletActivity, it.data?.redCoupons) {
                        getTaskgodTaskApi()
                    }.show()
                    LiveEventBus.get<Any?>(LoginUtils.bus_key_notify_user_info).post(null)
                }
            }
    }


    private fun guideStepUpApi(type: Int?) {
        // The !! on type throws if null is passed. The only call shown passes 3.
        apiService().guideStepUpApi(LoginUtils.uid ?: "", type!!)
            .onCallback(this) {
            }
    }

    internal fun guideStepApi() {
    }

    //领取步骤奖励接口
    private fun guideStepGetApi() {
        // The callback does three things: it reloads the tier list, posts both refresh events and
        // reports step 3.
        apiService().guideStepGetApi(LoginUtils.uid ?: "").onCallback(this, loadingDialog) {
            //发出广播，更新已有的金币、红包
            LiveEventBus.get<Any?>(LoginUtils.bus_key_notify_user_info).post(null)
            LiveEventBus.get<Any?>(LoginUtils.bus_key_home_csd_refresh).post(null)
            cashListApi()
            //领取完调用上报接口
            guideStepUpApi(3)
        }
    }

    /**
     * Calling super first does not stop the timers. The cancellations below still run in the same
     * call.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The timers are cancelled here so they cannot post the bus event, call finish or touch
        // the views after the activity is destroyed.
        downTimer?.cancel()
        downTimerVideo?.cancel()
    }

    internal fun getTaskgodTaskApi() {
        Log.e("csycs" , "2")
    }

    /**
     * Reuses the single lazily created dialog rather than building a new one. Its callback posts
     * both the user info and home refresh events.
     */
    private fun guideTaskgodwealthApi(taskId: Int) {
        apiService().guideTaskgodwealthApi(LoginUtils.uid ?: "", taskId)
            .onCallback(this, loadingDialog) {
                lookVideoDialog.setRedCoupons(it.data?.redCoupons) {
                    LiveEventBus
                        .get<Any?>(LoginUtils.bus_key_notify_user_info)
                        .post(null)
                    LiveEventBus
                        .get<Any?>(LoginUtils.bus_key_home_csd_refresh)
                        .post(null)
                }
            }
    }
}
