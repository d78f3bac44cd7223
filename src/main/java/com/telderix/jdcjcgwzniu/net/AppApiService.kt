/*
 * Declares the app's server endpoints as a Retrofit interface, covering login, user info, system
 * config, red-packet and quiz rewards, sign-in, daily tasks, cash-out, piggy bank, invitations,
 * limited-time welfare, the new-user guide and the task-god flow. Every method is a POST. Two are
 * exceptions to form encoding: loginWXApi sends a LoginBody as the request body, and
 * getAdConfigApi sends nothing. Every other method is form-encoded with uid as its first field.
 * Replies come inside an RxJava Observable, wrapped in BaseBean for one object or BaseListBean for
 * a list. Callers reach the implementation through apiService().
 */
package com.telderix.jdcjcgwzniu.net

import com.jallelin.common.ccc.net.BaseBean
import com.jallelin.common.ccc.net.BaseListBean
import com.telderix.jdcjcgwzniu.net.bean.AdConfigBean
import com.telderix.jdcjcgwzniu.net.bean.AnswerListBean
import com.telderix.jdcjcgwzniu.net.bean.BubblesRedRewardBean
import com.telderix.jdcjcgwzniu.net.bean.CashListBean
import com.telderix.jdcjcgwzniu.net.bean.CashRecordListBean
import com.telderix.jdcjcgwzniu.net.bean.CashSpeedBean
import com.telderix.jdcjcgwzniu.net.bean.ContributeDetailBean
import com.telderix.jdcjcgwzniu.net.bean.DtRedRewardBean
import com.telderix.jdcjcgwzniu.net.bean.GetTaskgodBean
import com.telderix.jdcjcgwzniu.net.bean.GuideStepBean
import com.telderix.jdcjcgwzniu.net.bean.InviteBean
import com.telderix.jdcjcgwzniu.net.bean.InviteShareBean
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareBean
import com.telderix.jdcjcgwzniu.net.bean.LimitwelfareOverBean
import com.telderix.jdcjcgwzniu.net.bean.LoginBean
import com.telderix.jdcjcgwzniu.net.bean.MoneyactBean
import com.telderix.jdcjcgwzniu.net.bean.OnlineRedRewardBean
import com.telderix.jdcjcgwzniu.net.bean.PhysicalPowerBean
import com.telderix.jdcjcgwzniu.net.bean.PiggyBankBean
import com.telderix.jdcjcgwzniu.net.bean.RedCouponBean
import com.telderix.jdcjcgwzniu.net.bean.RedCouponsBean
import com.telderix.jdcjcgwzniu.net.bean.SignInListBean
import com.telderix.jdcjcgwzniu.net.bean.SubmitAnswerBean
import com.telderix.jdcjcgwzniu.net.bean.TaskCompleteCountBean
import com.telderix.jdcjcgwzniu.net.bean.TaskItemBean
import com.telderix.jdcjcgwzniu.net.bean.TimeLongReportBean
import com.telderix.jdcjcgwzniu.net.bean.UserInfoBean
import com.telderix.jdcjcgwzniu.net.bean.WelfareResultBean
import com.telderix.jdcjcgwzniu.net.body.LoginBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppApiService {

    /**
     * 登录-微信登录逻辑
     */
    @POST("Login/wechatLogic")
    fun loginWXApi(@Body body: LoginBody): Observable<BaseBean<LoginBean>>

    /**
     * 登录-退出
     */
    @FormUrlEncoded
    @POST("Login/loginOut")
    fun loginOutApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<Any>>

    /**
     * 登录-注销
     */
    @FormUrlEncoded
    @POST("User/cancell")
    fun loginCancelApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<Any>>

    /**
     * 用户信息-获取用户信息
     */
    @FormUrlEncoded
    @POST("User/userInfo")
    fun userInfoApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<UserInfoBean>>

    /**
     * 系统配置
     */
    @POST("System/config")
    fun getAdConfigApi(): Observable<BaseBean<AdConfigBean>>

    /**
     * 金币任务-红包在线领取奖励
     */
    @FormUrlEncoded
    @POST("Redpackage/onlineRedReward")
    fun onlineRedRewardApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<OnlineRedRewardBean>>

    /**
     * 金币任务-冒泡红包领取奖励
     */
    @FormUrlEncoded
    @POST("Redpackage/bubblesRedReward")
    fun bubblesRedRewardApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<BubblesRedRewardBean>>

    /**
     * 金币任务-膨胀红包领取奖励
     */
    @FormUrlEncoded
    @POST("Redpackage/inflationRed")
    fun inflationRedApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<BubblesRedRewardBean>>

    /**
     * 金币任务-答题红包领取
     */
    @FormUrlEncoded
    @POST("Redpackage/dtredReward")
    fun dtRedRewardApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<DtRedRewardBean>>

    /**
     * 金币任务-每日签到列表
     */
    @FormUrlEncoded
    @POST("Signin/signinTask")
    fun signInListApi(
        @Field("uid") uid: String
    ): Observable<BaseListBean<SignInListBean>>

    /**
     * 金币任务-每日签到签到
     */
    @FormUrlEncoded
    @POST("Signin/signIn")
    fun signInApi(
        @Field("uid") uid: String,
        @Field("signId") signId: String
    ): Observable<BaseBean<RedCouponsBean>>

    /**
     * 金币任务-答题列表
     */
    @FormUrlEncoded
    @POST("Subject/getSubject")
    fun getAnswerListApi(
        @Field("uid") uid: String,
        @Field("limit") limit: Int
    ): Observable<BaseListBean<AnswerListBean>>

    /**
     * 金币任务-答题提交
     */
    @FormUrlEncoded
    @POST("Subject/answerSubject")
    fun submitAnswerApi(
        @Field("uid") uid: String,
        @Field("id") id: String,
        @Field("answer") answer: Int?
    ): Observable<BaseBean<SubmitAnswerBean>>

    /**
     * 金币任务-答题看视频翻倍
     */
    @FormUrlEncoded
    @POST("Subject/lookVideoDouble")
    fun answerLookVideoApi(
        @Field("uid") uid: String,
        @Field("type") type: Int
    ): Observable<BaseBean<UserInfoBean>>

    /**
     * 金币任务-每日任务列表
     */
    @FormUrlEncoded
    @POST("Everydaytask/everyday")
    fun everydayTaskListApi(
        @Field("uid") uid: String
    ): Observable<BaseListBean<TaskItemBean>>

    /**
     * 金币任务-每日任务完成数量
     */
    @FormUrlEncoded
    @POST("Everydaytask/completeCount")
    fun taskCompleteCountApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<TaskCompleteCountBean>>

    /**
     * 金币任务-每日任务完成
     */
    @FormUrlEncoded
    @POST("Everydaytask/complete")
    fun everydayTaskCompleteApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: String
    ): Observable<BaseBean<RedCouponsBean>>

    /**
     * 金币任务-答题任务列表
     */
    @FormUrlEncoded
    @POST("Tasksubject/taskData")
    fun answerTaskListApi(
        @Field("uid") uid: String
    ): Observable<BaseListBean<TaskItemBean>>

    /**
     * 金币任务-答题任务完成
     */
    @FormUrlEncoded
    @POST("Tasksubject/complete")
    fun answerTaskCompleteApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: String
    ): Observable<BaseBean<RedCouponsBean>>

    /**
     * 金币任务-观看视频奖励体力
     */
    @FormUrlEncoded
    @POST("User/hpRestore")
    fun watchVideoApi(
        @Field("uid") uid: String,
        @Field("type") type: Int
    ): Observable<BaseBean<PhysicalPowerBean>>

    /**
     * 时段奖励-上报时长
     */
    @FormUrlEncoded
    @POST("user/timeLongReport")
    fun timeLongReportApi(
        @Field("uid") uid: String,
        @Field("timeLong") timeLong: Int
    ): Observable<BaseBean<TimeLongReportBean>>



    /**
     * 提现列表
     */
    @FormUrlEncoded
    @POST("Getcash/cashList")
    fun cashListApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<CashListBean>>

    /**
     * 提现记录
     */
    @FormUrlEncoded
    @POST("Getcash/getCashRecord")
    fun cashRecordListApi(
        @Field("uid") uid: String,
        @Field("type") type: Int?
    ): Observable<BaseListBean<CashRecordListBean>>

    /**
     * 提现看视频
     */
    @FormUrlEncoded
    @POST("Getcash/getcashLookVideo")
    fun cashLookVideo(
        @Field("uid") uid: String,
        @Field("ad_type") ad_type: String,
        @Field("redCouponsId") id: String,
    ): Observable<BaseBean<Any>>

    /**
     * 红包券提现
     */
    @FormUrlEncoded
    @POST("Getcash/redCouponsCash")
    fun redCouponsCashApi(
        @Field("uid") uid: String,
        @Field("redCouponsId") redCouponsId: String
    ): Observable<BaseBean<RedCouponBean>>

    /**
     * 看广告信息统计
     */
    @FormUrlEncoded
    @POST("Ad/adRecord")
    fun adRecordApi(
        @Field("uid") uid: String,
        @Field("ad_type") ad_type: String,
        @Field("user_active") user_active: Int,
    ): Observable<BaseBean<Any>>

    /**
     * 理财-储蓄罐数据
     */
    @FormUrlEncoded
    @POST("Piggybank/cumulative")
    fun piggyBankApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<PiggyBankBean>>

    /**
     * 理财-储蓄罐领取金币
     */
    @FormUrlEncoded
    @POST("Piggybank/getMoney")
    fun piggyBankGetApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<Any>>

    /**
     * 赚钱入口显示状态
     */
    @FormUrlEncoded
    @POST("Moneyact/showEnter")
    fun showEnterApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<MoneyactBean>>

    /**
     * 开通提交
     */
    @FormUrlEncoded
    @POST("Moneyact/openData")
    fun openDataApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<Any>>

    /**
     * 招徒-招徒数据明细
     */
    @FormUrlEncoded
    @POST("Apprentice/detail")
    fun contributeDetailApi(
        @Field("uid") uid: String
    ): Observable<BaseListBean<ContributeDetailBean>>

    /**
     * 招徒-招徒信息
     */
    @FormUrlEncoded
    @POST("Apprentice/getData")
    fun inviteApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<InviteBean>>

    /**
     * 招徒-填写邀请码
     */
    @FormUrlEncoded
    @POST("Apprentice/inputInviteCode")
    fun inviteCodeApi(
        @Field("uid") uid: String,
        @Field("invite_code") invite_code: String
    ): Observable<BaseBean<Any>>

    /**
     * 招徒-分享文案数据
     */
    @FormUrlEncoded
    @POST("Apprentice/invitation")
    fun inviteShareApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<InviteShareBean>>


    /**
     * 限时福利
     */

    @FormUrlEncoded
    @POST("Limitwelfare/dk")
    fun getDKApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: Int?
    ): Observable<BaseBean<Any>>

    /**
     * This method and the three after it fall under the limited-time welfare heading placed above
     * getDKApi. It posts only uid, so for uid "42" the form body is uid=42, and the reply is
     * decoded into LimitwelfareBean, which no other endpoint here returns. With the standard
     * RxJava adapter, network failures and non-2xx HTTP replies reach the subscriber's onError,
     * not onNext.
     */
    @FormUrlEncoded
    @POST("Limitwelfare/getdata")
    fun getLimitwelfareApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<LimitwelfareBean>>



    @FormUrlEncoded
    @POST("Limitwelfare/waitReceive")
    fun getLimitwelfareOverApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<LimitwelfareOverBean>>
    /**
     * taskId is a nullable Int. getComplatTaskApi("42", 3) posts uid=42&taskId=3, while a null
     * taskId drops the field and posts only uid=42. The reply is WelfareResultBean, the same type
     * getLimitwelfareCashApi returns.
     */
    @FormUrlEncoded
    @POST("Limitwelfare/complatTask")
    fun getComplatTaskApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: Int?
    ): Observable<BaseBean<WelfareResultBean>>
    /**
     * It sends only uid and decodes into WelfareResultBean, shared with getComplatTaskApi, so one
     * handler type serves both. Other reply types are reused the same way. inflationRedApi uses
     * BubblesRedRewardBean like bubblesRedRewardApi, and answerLookVideoApi uses UserInfoBean like
     * userInfoApi. signInApi, everydayTaskCompleteApi and answerTaskCompleteApi all use
     * RedCouponsBean, and getcashSpeedApi and getgodCashApi both use CashSpeedBean. guideStepApi,
     * guideStepGetApi and guideTaskgodwealthApi all use GuideStepBean.
     */
    @FormUrlEncoded
    @POST("Limitwelfare/getcash")
    fun getLimitwelfareCashApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<WelfareResultBean>>
    /**
     * 新手引导-任务数量
     */

    @FormUrlEncoded
    @POST("Taskguide/taskNum")
    fun guideStepApi(
        @Field("uid") uid: String,
        @Field("guide_ver") guide_ver: String
    ): Observable<BaseBean<GuideStepBean>>

    /**
     * 任务财神-获取任务
     */
    @FormUrlEncoded
    @POST("Taskgodwealth/getTask")
    fun getTaskgodTaskApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<GetTaskgodBean>>

    /**
     * 新手引导-上报步骤
     */
    @FormUrlEncoded
    @POST("Taskguide/taskStepReport")
    fun guideStepUpApi(
        @Field("uid") uid: String,
        @Field("step") step: Int
    ): Observable<BaseBean<Any>>

    /**
     * 任务财神-上报步骤
     */
    @FormUrlEncoded
    @POST("Taskgodwealth/taskStepReport")
    fun guideGodStepUpApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: Int,
        @Field("step") step: Int
    ): Observable<BaseBean<Any>>
    /**
     * 新手引导-领取奖励
     */
    @FormUrlEncoded
    @POST("Taskguide/getReward")
    fun guideStepGetApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<GuideStepBean>>


    /**
     * 任务财神-完成任务
     */
    @FormUrlEncoded
    @POST("Taskgodwealth/complete")
    fun guideTaskgodwealthApi(
        @Field("uid") uid: String,
        @Field("taskId") taskId: Int
    ): Observable<BaseBean<GuideStepBean>>

    /**
     * 查看进度
     */
    @FormUrlEncoded
    @POST("Taskgodwealth/getcashSpeed")
    fun getcashSpeedApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<CashSpeedBean>>

    /**
     * 任务财神-提现
     */
    @FormUrlEncoded
    @POST("Taskgodwealth/getcash")
    fun getgodCashApi(
        @Field("uid") uid: String
    ): Observable<BaseBean<CashSpeedBean>>
}
