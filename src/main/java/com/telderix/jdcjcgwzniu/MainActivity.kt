/*
 * Runs the home screen. initView wires the buttons and event-bus keys, and initData fetches the ad
 * config and then either shows the login dialog or calls loadHome. loadHome loads the user info,
 * the first answer batch, the entry banner and task counts, and restarts the two background loops
 * in scope. Answering walks answerList by curAnswerIndex, and each submit result goes to
 * SubmitAnswerCallback. The public methods such as answerCorrect, answerError, answerLookVideoApi
 * and notifyCurAnswerData are what the same-package handlers call back into. userInfo is written
 * only in notifyUserInfo.
 */
package com.telderix.jdcjcgwzniu

import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jallelin.common.ccc.base.BaseActivity
import com.jallelin.common.ccc.net.onCallback
import com.jallelin.common.ccc.utils.ToastUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qw.curtain.lib.Curtain
import com.telderix.jdcjcgwzniu.net.apiService
import com.telderix.jdcjcgwzniu.net.bean.AnswerListBean
import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean
import com.telderix.jdcjcgwzniu.ui.activity.MyWalletActivity
import com.telderix.jdcjcgwzniu.ui.activity.PinMoneyActivity
import com.telderix.jdcjcgwzniu.ui.activity.SetUpActivity
import com.telderix.jdcjcgwzniu.ui.activity.TaskActivity
import com.telderix.jdcjcgwzniu.utils.LoginUtils
import com.telderix.jdcjcgwzniu.utils.SharedUtils
import com.telderix.jdcjcgwzniu.weight.NumberUpAnimation
import com.telderix.jdcjcgwzniu.weight.NumberUpWelFareAnimation
import com.telderix.jdcjcgwzniu.weight.ProgressBarAnimation
import com.telderix.jdcjcgwzniu.weight.dialog.AnswerCorrectDialog
import com.telderix.jdcjcgwzniu.weight.dialog.AnswerErrorDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CaiRedPacketDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CongratulateGiftDialog
import com.telderix.jdcjcgwzniu.weight.dialog.CorrectFourDialog
import com.telderix.jdcjcgwzniu.weight.dialog.HypostheniaDialog
import com.telderix.jdcjcgwzniu.weight.dialog.InviteFriendDialog
import com.telderix.jdcjcgwzniu.weight.dialog.LoginDialog
import com.telderix.jdcjcgwzniu.weight.dialog.OneHundredDialog
import com.telderix.jdcjcgwzniu.weight.dialog.WithdrawalSuccessDialog
import com.telderix.jdcjcgwzniu.weight.view.BallView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 首页：答题、红包券、签到、储蓄罐、限时福利等；各接口的结果交给同包的 Handler/Callback 处理
 */
class MainActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_main

    /**
     * lazy takes a factory object as its initializer, so the adapter is built on first use in
     * initView.
     */
    private val adapter by lazy(MainAnswerAdapterFactory)
    private val asyncPlayer by lazy(AsyncPlayerFactory)
    private val bootReceiver by lazy(BootReceiverFactory)
    private val tipAnswerRunnable by lazy { TipAnswerRunnable(this) }
    /**
     * Runs on the main thread and is cancelled in onDestroy, which also ends any loops it started.
     */
    private val scope = MainScope()
    /**
     * Parent job of the two loops. loadHome and logout cancel it without cancelling scope, so the
     * loops can be started again.
     */
    private var loops: Job? = null
    /**
     * The dtRpTv click reads this and does nothing while it is still null.
     */
    private var userInfo: UserInfoBean? = null

    val sharedUtils by lazy { SharedUtils(this) }
    /**
     * One shared instance; every setRedCoupons call shows it again with a new amount and a new
     * dismiss action.
     */
    val lookVideoDialog by lazy { CongratulateGiftDialog(this) }
    val correctDialog by lazy { AnswerCorrectDialog(this) }
    val errorDialog by lazy { AnswerErrorDialog(this) }
    val hypostheniaDialog by lazy { HypostheniaDialog(this) }
    /**
     * findViewById runs on first use rather than at construction, when the activity has no layout
     * yet.
     */
    val upAnim by lazy { NumberUpAnimation(findViewById(R.id.piggyUpTv), findViewById(R.id.piggyLy), findViewById(R.id.piggyLotView)) }
    val upWelFareAnim by lazy { NumberUpWelFareAnimation(findViewById(R.id.welfareUpTv), findViewById(R.id.tvMoney), findViewById(R.id.welfareLotView)) }
    val welfareAnim by lazy { ProgressBarAnimation(findViewById(R.id.progressBar)) }
    // 限时福利引导：遮罩在开始答题按钮上
    val stepOneGuide by lazy { Curtain(this).with(findViewById(R.id.startAnswerBtn)).setTopView(R.layout.guide_start_answer) }

    /**
     * Current question batch; curAnswerIndex indexes into it and goes back to 0 for each new
     * batch.
     */
    var answerList: List<AnswerListBean>? = null
    /**
     * Handlers also advance it; AnswerLookVideoErrorCallback increments it and then calls
     * notifyCurAnswerData.
     */
    var curAnswerIndex = 0
    var accumulateTrue = 0
    /**
     * Holds the flag stored before this launch, because initData reads it before storing true.
     */
    var isNotFirstToMain = false

    // 限时福利待领取面板（overFareLoop 写入）
    var taskId: Int? = null
    var welType: Int? = null
    var whenDay: Int? = null

    /**
     * Empty string while logged out, so every request still gets a non-null uid.
     */
    private val uid get() = LoginUtils.uid ?: ""

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The tapped row position is the option index passed to submitAnswerApi.
        adapter.setOnItemClickListener { _, _, position -> submitAnswerApi(position) }

        findViewById<View>(R.id.setUpTv).setOnSingleClickListener { startActivity(Intent(this, SetUpActivity::class.java)) }
        findViewById<View>(R.id.taskTv).setOnSingleClickListener { startActivity(Intent(this, TaskActivity::class.java)) }
        findViewById<View>(R.id.walletTv).setOnSingleClickListener { startActivity(Intent(this, MyWalletActivity::class.java)) }
        findViewById<View>(R.id.pinMoneyTv).setOnSingleClickListener { startActivity(Intent(this, PinMoneyActivity::class.java)) }
        findViewById<View>(R.id.inviteTv).setOnSingleClickListener { InviteFriendDialog(this) {}.show() }
        findViewById<View>(R.id.signTv).setOnSingleClickListener { signInListApi() }
        findViewById<View>(R.id.piggyLy).setOnSingleClickListener { piggyBankApi(true, null) }
        findViewById<View>(R.id.welfareTv).setOnSingleClickListener {
            apiService().getLimitwelfareApi(uid).onCallback(this, loadingDialog, successFun = LimitWelfareCallback(this))
        }
        findViewById<View>(R.id.tvSubmit).setOnSingleClickListener {
            // taskId is sent as it stands, even when the welfare panel has not set it yet.
            apiService().getComplatTaskApi(uid, taskId).onCallback(this, loadingDialog, successFun = WelfareReceiveCallback(this))
        }
        findViewById<View>(R.id.dtRpTv).setOnSingleClickListener {
            // 有答题红包才可领，否则提示还差几题
            val dtRp = userInfo?.dtRp ?: return@setOnSingleClickListener
            if (dtRp.dtRpNum > 0) {
                CaiRedPacketDialog(this, 2) { _, piggyBank, _ ->
                    userInfoApi()
                    // The dialog's second callback value drives the piggy bank count-up animation.
                    upAnim.start(piggyBank)
                }.show()
            } else ToastUtils.showShort("再答对${dtRp.dtDiffNum}题可领答题红包")
        }
        findViewById<View>(R.id.ballView).setOnSingleClickListener {
            // The ball does not call the API itself. The dummy bean reaches BubbleClickObserver,
            // registered below, which plays the video ad before the reward request.
            LiveEventBus.get<TaskCompleteCountBean>(LoginUtils.bus_key_qphb_click).post(TaskCompleteCountBean(0, 0, 0))
        }

        // Every observer here is bound to this activity's lifecycle.
        LiveEventBus.get(LoginUtils.bus_key_qphb_click, TaskCompleteCountBean::class.java).observe(this, BubbleClickObserver(this))
        LiveEventBus.get<Any?>(LoginUtils.bus_key_login_success).observe(this) { loadHome() }
        LiveEventBus.get<Any?>(LoginUtils.bus_key_login_out).observe(this) {
            // Stops both loops before asking for login again. A later login success fires
            // bus_key_login_success, whose observer calls loadHome, which starts them again.
            loops?.cancel()
            LoginDialog(this).show()
        }
        LiveEventBus.get<Any?>(LoginUtils.bus_key_notify_user_info).observe(this) { userInfoApi() }
        LiveEventBus.get<Any?>(LoginUtils.bus_key_home_csd_refresh).observe(this) { userInfoApi() }
        LiveEventBus.get<String?>(LoginUtils.bus_key_redcoupon_home_dialog).observe(this) { WithdrawalSuccessDialog(this, it).show() }
        LiveEventBus.get<String?>(LoginUtils.bus_key_redcoupon_home_play).observe(this) {
            asyncPlayer.play(this, Uri.parse("android.resource://$packageName/${R.raw.hbtx}"), false, AudioManager.STREAM_MUSIC)
            // The sound plays first, then the shared dialog shows the posted amount and refreshes
            // the user info on dismiss.
            lookVideoDialog.setRedCoupons(it) { userInfoApi() }
        }
        // 下载引导：安装完成后记下包名，供 TaskGuideDialog 打开
        LiveEventBus.get<String?>("package_added").observe(this) {
            // Only replaces the marker value "download". A name that is already stored is kept,
            // and later installs do not overwrite it.
            if (sharedUtils.readString("packageName") == "download") sharedUtils.writeString("packageName", it)
        }
        // Registered here and unregistered in onDestroy; both calls must stay paired.
        registerReceiver(bootReceiver, IntentFilter(Intent.ACTION_BOOT_COMPLETED))
    }

    override fun initData() {
        // Read before the write below, so this launch still sees the previous value.
        isNotFirstToMain = sharedUtils.readBoolean("isNotFirstToMain")
        sharedUtils.writeBoolean("isNotFirstToMain", true)
        // 先取配置（登录弹窗的测试账号在其中），再登录或加载首页
        apiService().getAdConfigApi().onCallback(this, completeFun = {
            if (LoginUtils.isLogin) loadHome() else LoginDialog(this).show()
        }, successFun = AdConfigCallback)
    }

    private fun loadHome() {
        // The first user info is shown and also passed once to FirstUserInfoHandler; later
        // refreshes go through userInfoApi only.
        apiService().userInfoApi(uid).onCallback(this) {
            notifyUserInfo(it.data)
            FirstUserInfoHandler(this)(it.data)
        }
        answerListApi()
        apiService().showEnterApi(uid).onCallback(this, isShowToast = false) { bean ->
            findViewById<View>(R.id.oneHundredTv).apply {
                // The banner is shown only when the returned code is exactly 1; a null bean or
                // data hides it.
                visibility = if (bean.data?.code == 1) View.VISIBLE else View.GONE
                setOnSingleClickListener { OneHundredDialog(this@MainActivity, bean.data) {}.show() }
            }
        }
        apiService().taskCompleteCountApi(uid).onCallback(this, isShowToast = false, successFun = TaskCompleteCountCallback)
        // Cancelling before launching means a repeated loadHome, such as one on each login
        // success, never runs two copies of the loops.
        loops?.cancel()
        loops = scope.launch {
            // Both children run at the same time under one parent job, so cancelling loops stops
            // both.
            launch { overFareLoop(this@MainActivity) }
            launch { timeLongReport(this@MainActivity) }
        }
    }

    fun userInfoApi() {
        apiService().userInfoApi(uid).onCallback(this) { notifyUserInfo(it.data) }
    }

    fun notifyUserInfo(data: UserInfoBean?) {
        // Null data is ignored, so the screen keeps the last values shown.
        data ?: return
        userInfo = data
        accumulateTrue = data.accumulateTrue
        findViewById<TextView>(R.id.couponTv).text = "红包券 ${data.red_coupons}"
        findViewById<TextView>(R.id.moneyTv).text = "约${data.money}元"
        findViewById<TextView>(R.id.hpTv).text = "体力 ${data.hp}"
        findViewById<TextView>(R.id.accumulateTv).text = "累计答对 ${data.accumulateTrue}"
        // When dtRp or showPiggyBank is null, that label keeps its previous text.
        data.dtRp?.let { findViewById<TextView>(R.id.dtRpTv).text = "答题红包 ${it.dtRpNum}/${it.dtNeedNum}" }
        data.showPiggyBank?.let { findViewById<TextView>(R.id.piggyTv).text = "储蓄罐 ${it.totalRedCoupons}/${it.needRedCoupons}" }
    }

    private fun answerListApi() {
        // Batches are requested 10 at a time.
        apiService().getAnswerListApi(uid, 10).onCallback(this) {
            // A null or empty batch leaves the old list and index untouched.
            if (!it.data.isNullOrEmpty()) {
                answerList = it.data
                curAnswerIndex = 0
                notifyCurAnswerData()
            }
        }
    }

    fun notifyCurAnswerData() {
        val list = answerList ?: return
        // 本批答完再取下一批
        if (curAnswerIndex >= list.size) return answerListApi()
        findViewById<TextView>(R.id.questionTv).text = list[curAnswerIndex].title
        // Null options are dropped, so adapter positions count only real options; submitAnswerApi
        // reads them back by those positions.
        adapter.setList(list[curAnswerIndex].options?.filterNotNull())
        findViewById<LottieAnimationView>(R.id.tipLotView).visibility = View.GONE
        // Any pending hint timer is removed before a new 5000 ms one is posted, so at most one is
        // waiting for each question.
        findViewById<View>(R.id.tipLotView).removeCallbacks(tipAnswerRunnable)
        findViewById<View>(R.id.tipLotView).postDelayed(tipAnswerRunnable, 5000)
    }

    private fun submitAnswerApi(position: Int) {
        // With no list, or an index past the end, nothing is sent.
        val bean = answerList?.getOrNull(curAnswerIndex) ?: return
        // Once an answer is submitted, the hint timer for this question no longer fires.
        findViewById<View>(R.id.tipLotView).removeCallbacks(tipAnswerRunnable)
        apiService().submitAnswerApi(uid, bean.id.toString(), adapter.getItem(position).answer)
            .onCallback(this, loadingDialog, successFun = SubmitAnswerCallback(this))
    }

    fun answerCorrect(data: SubmitAnswerBean) {
        correctDialog.show(data.reward, AnswerCorrectHandler(this, data))
    }

    fun answerError(data: SubmitAnswerBean) {
        errorDialog.show(AnswerErrorHandler(this, data))
    }

    // 连对四题：开红包后看视频
    fun fourLookAdVideo(data: SubmitAnswerBean) {
        CorrectFourDialog(this, FourLookAdVideoDialogListener(ShowAdAction(this, data))).show()
    }

    fun answerLookVideoApi(data: SubmitAnswerBean, type: Int) {
        // The failure handler gets the submitted answer's data so that the error path can still
        // advance and update the screen.
        apiService().answerLookVideoApi(uid, type).onCallback(
            this, loadingDialog, failFun = AnswerLookVideoErrorHandler(this, data), successFun = AnswerLookVideoRewardHandler(this)
        )
    }

    fun watchVideoApi(type: Int) {
        apiService().watchVideoApi(uid, type).onCallback(this, loadingDialog) { userInfoApi() }
    }

    fun signInListApi() {
        apiService().signInListApi(uid).onCallback(this, loadingDialog, successFun = SignInListCallback(this))
    }

    /**
     * With isShowLoading false, no loading dialog is passed. showFun goes to both the failure and
     * the success callback.
     */
    fun piggyBankApi(isShowLoading: Boolean, showFun: (() -> Unit)?) {
        apiService().piggyBankApi(uid).onCallback(
            this, if (isShowLoading) loadingDialog else null,
            failFun = PiggyBankErrorCallback(showFun), successFun = PiggyBankCallback(this, showFun)
        )
    }

    fun bubblesRedRewardApi(view: BallView) {
        apiService().bubblesRedRewardApi(uid).onCallback(this, loadingDialog, successFun = BubblesRewardHandler(this, view))
    }

    fun getTaskgodTaskApi() {
        apiService().getTaskgodTaskApi(uid).onCallback(this, isShowToast = false, successFun = GetTaskgodDialogHandler(this))
    }

    fun guideTaskgodwealthApi(taskId: Int?) {
        // A null taskId returns before any request is made.
        apiService().guideTaskgodwealthApi(uid, taskId ?: return).onCallback(this, loadingDialog) {
            lookVideoDialog.setRedCoupons(it.data?.redCoupons) { userInfoApi() }
        }
    }

    // 新手引导任务数（引导版本 1）
    fun guideStepApi() {
        apiService().guideStepApi(uid, "1").onCallback(this, isShowToast = false, successFun = GuideStepCallback(this))
    }

    fun guideStepUpApi(step: Int) {
        apiService().guideStepUpApi(uid, step).onCallback(this, isShowToast = false, successFun = GuideStepUpCallback)
    }

    // 新手引导领奖，领完上报第 3 步
    fun guideStepGetApi() {
        // Step 3 is reported only after the reward call succeeds and the user info refresh has
        // been started.
        apiService().guideStepGetApi(uid).onCallback(this, loadingDialog) {
            userInfoApi()
            guideStepUpApi(3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling scope stops the background loops along with anything else launched in it.
        scope.cancel()
        asyncPlayer.stop()
        unregisterReceiver(bootReceiver)
    }
}
