// Stand-in for the app's own server: the AppApiService paths, answered from in-memory state per user
// (no persistence). Field names follow the beans in net/bean.
package stubserver

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Locale

/** A refused request: the reply carries this non-200 code and the message. */
class Refuse(val code: Int, msg: String) : Exception(msg)

/** The request's fields, after decryption. */
class Req(private val fields: Map<String, Any?>) {
    fun opt(name: String) = fields[name]?.toString()?.takeIf { it.isNotEmpty() }
    fun str(name: String) = opt(name) ?: throw Refuse(400, "缺少参数$name")
    fun int(name: String) = str(name).toIntOrNull() ?: throw Refuse(400, "参数${name}错误")
}

/** Today, moved by the setting stubserver.dayOffset (days), so a run can play the following days. */
private fun today(): LocalDate = LocalDate.now().plusDays(java.lang.Long.getLong("stubserver.dayOffset", 0))

private const val MAX_HP = 5
private const val NEW_USER_GIFT = 3000 // 红包券; 10000 红包券 = 1 元
private const val RIGHT_REWARD = 20
private const val ONLINE_STEP = 180 // 每在线 180 秒一个在线红包
private const val DT_NEED = 10 // 每答对 10 题一个答题红包
private const val INVITE_REWARD = 500
private const val GUIDE_REWARD = 300
private const val GOD_TASKS = 5
private const val GOD_REWARD = 200
private const val GOD_MONEY = "0.30"
private const val WELFARE_DAYS = 5
private const val WELFARE_NEED = 10 // 元
private val SIGN = listOf(100, 150, 200, 250, 300, 400, 500)
private val DAILY = listOf(20, 40, 100, 200) // 每日答对题数
private val SUBJECT = listOf(40, 80, 120, 180, 250, 300, 350, 400, 450, 500) // 累计答对题数
private val TIERS = listOf(0.3 to 0, 1.0 to 1, 2.0 to 2, 5.0 to 3, 10.0 to 4, 20.0 to 5, 30.0 to 6, 50.0 to 8, 100.0 to 10)
// 限时福利每天的任务: type 1 看视频打卡, 2 答题, 3 领在线红包
private val WELFARE = listOf(Triple("看视频打卡", 1, 50), Triple("答对10道题", 10, 100), Triple("领取2个在线红包", 2, 50))

class User(val id: String, val key: String, var nickname: String, var avatar: String) {
    val created: LocalDate = today()
    val createdAt = System.currentTimeMillis()
    val inviteCode = "YQ$id"
    var masterId: String? = null
    var boundDay: LocalDate? = null
    var coupons = 0
    var piggyToday = 0
    var piggyReady = 0
    var hp = MAX_HP
    var accumulateTrue = 0
    var continuityTrue = 0
    var pending = 0 // 可看视频翻倍的奖励
    var nextQuestion = 0
    var onlineSeconds = 0
    var onlineRedNum = 0
    var dtRpNum = 0
    var signDays = 0
    var lastSign: LocalDate? = null
    var day: LocalDate = today()
    var dayRight = 0
    var videoDone = 0
    var videoLast = 0L
    var bubbles = 10
    var inflations = 3
    val claimed = mutableSetOf<String>() // 已领取的任务 id: "d*" 每日, "s*" 累计
    val cashUsed = mutableMapOf<String, Int>() // 档位 id -> 提现次数 (档位 1 终身一次, 其余每日一次)
    val tierVideos = mutableMapOf<String, Int>()
    val records = mutableListOf<Map<String, Any?>>()
    var guideRewarded = false
    var godDone = 0
    var godOffered = false
    var godCashed = false
    var moneyactOpen = false
    val welfare = mutableMapOf<Int, Int>() // 福利任务 id -> 进度
    val welfareClaimed = mutableSetOf<Int>()
    var welfareCents = 0
    var welfareCashed = false

    /** A new day resets the daily counters; the piggy bank's coupons of earlier days become claimable. */
    fun roll() {
        if (day == today()) return
        day = today()
        dayRight = 0; videoDone = 0; bubbles = 10; inflations = 3; godOffered = false
        claimed.removeIf { it.startsWith("d") }
        cashUsed.keys.removeIf { it != "1" }
        piggyReady += piggyToday
        piggyToday = 0
    }
}

class Api(testUserId: String?) {
    private val users = LinkedHashMap<String, User>()
    private val testUserId = testUserId?.takeIf { it.isNotEmpty() }
    private var nextId = 10001

    init {
        this.testUserId?.let { users[it] = User(it, "test:$it", "测试账号", "").apply { coupons = NEW_USER_GIFT } }
    }

    private fun user(r: Req) = users[r.str("uid")]?.apply { roll() } ?: throw Refuse(401, "用户不存在")

    /** Adds a reward; a fifth of it also goes into today's piggy bank. */
    private fun pay(u: User, n: Int): Map<String, Any?> {
        u.coupons += n
        u.piggyToday += n / 5
        return mapOf("redCoupons" to "$n", "piggyBank" to "${n / 5}")
    }

    private fun record(u: User, type: Int, name: String, money: String) = u.records.add(0, mapOf("cash_type" to type,
        "cashName" to name, "createdtime" to System.currentTimeMillis(), "money" to money, "status" to 0))

    private fun money(cents: Int) = String.format(Locale.ROOT, "%.2f", cents / 100.0)

    private fun info(u: User) = mutableMapOf<String, Any?>(
        "id" to u.id, "avatar" to u.avatar, "nickname" to u.nickname, "accumulateTrue" to u.accumulateTrue,
        "continuityTrue" to u.continuityTrue, "red_coupons" to "${u.coupons}", "money" to u.coupons / 10000.0,
        "hp" to u.hp, "needTime" to ONLINE_STEP - u.onlineSeconds % ONLINE_STEP, "showSign" to 1,
        "dayIsSign" to if (u.lastSign == today()) 1 else 0,
        "dtRp" to mapOf("dtRpNum" to u.dtRpNum, "dtNeedNum" to DT_NEED, "dtDiffNum" to DT_NEED - u.accumulateTrue % DT_NEED),
        "onlineRedNum" to u.onlineRedNum, "piggyBank" to "${u.piggyReady + u.piggyToday}",
        "showPiggyBank" to mapOf("totalRedCoupons" to u.piggyReady + u.piggyToday, "needRedCoupons" to 1000))

    private fun login(r: Req): Any {
        val key = r.opt("unionid") ?: r.opt("openid") ?: r.opt("uniqe_id") ?: throw Refuse(400, "缺少openid/unionid/设备号")
        val u = users.values.find { it.key == key } ?: run {
            while (users.containsKey("$nextId")) nextId++
            val id = "${nextId++}"
            User(id, key, r.opt("name") ?: "用户$id", r.opt("avatar") ?: "").also {
                if (r.opt("getNewRedpackage") == "1") it.coupons = NEW_USER_GIFT
                users[id] = it
            }
        }
        return mapOf("userInfo" to mapOf("avatar" to u.avatar, "id" to u.id, "nickname" to u.nickname))
    }

    // 签到: 连续天数, 断签或满 7 天后从第 1 天开始
    private fun streak(u: User) = when (u.lastSign) {
        today() -> u.signDays
        today().minusDays(1) -> if (u.signDays < 7) u.signDays else 0
        else -> 0
    }

    private fun task(id: String, title: String, cond: Int, done: Int, reward: Int, type: Int, video: Int, status: Int,
                     downTime: Long = 0) = mapOf("cond_number" to cond, "id" to id, "need_look_video" to video,
        "reward_number" to "$reward", "reward_type" to 1, "task_type" to type, "title" to title, "status" to status,
        "downTime" to downTime, "complete_number" to done)

    // 任务状态: 0 未完成, 1 可领取, 2 已领取
    private fun status(u: User, id: String, done: Int, cond: Int) = when {
        id in u.claimed -> 2
        done >= cond -> 1
        else -> 0
    }

    // 每日任务: 看视频领红包 (每天 10 次, 领取后 30 秒冷却), 每日答对题数
    private fun daily(u: User) = listOf(task("d0", "看视频领红包", 10, u.videoDone, 50, 0, 1, if (u.videoDone >= 10) 2 else 1,
        maxOf(0L, 30 - (System.currentTimeMillis() - u.videoLast) / 1000))) +
        DAILY.mapIndexed { i, n -> task("d${i + 1}", "每日答对${n}题", n, u.dayRight, n * 5, 1, 0, status(u, "d${i + 1}", u.dayRight, n)) }

    private fun subject(u: User) = SUBJECT.mapIndexed { i, n ->
        task("s${i + 1}", "累计答对${n}题", n, u.accumulateTrue, n * 5, 1, 0, status(u, "s${i + 1}", u.accumulateTrue, n))
    }

    /** Pays a claimable task only. */
    private fun complete(u: User, list: List<Map<String, Any?>>, id: String): Any {
        val t = list.find { it["id"] == id } ?: throw Refuse(400, "任务不存在")
        if (t["status"] != 1 || t["downTime"] != 0L) throw Refuse(403, "任务未完成")
        if (id == "d0") {
            u.videoDone++
            u.videoLast = System.currentTimeMillis()
        } else u.claimed += id
        return pay(u, (t["reward_number"] as String).toInt())
    }

    private fun tiers(u: User) = TIERS.mapIndexed { i, (money, videos) ->
        val id = "${i + 1}"
        val left = 1 - (u.cashUsed[id] ?: 0)
        mapOf("describe" to "需${(money * 10000).toInt()}红包券", "getcash_money" to money, "id" to id,
            "is_new_user" to if (i == 0) 1 else 0, "iscash" to if (left > 0) 1 else 2, "surplusNum" to left,
            "online_long" to "0", "userdesc" to if (i == 0) "新人专享" else "每日1次", "clickTip" to "看视频${videos}次可提现",
            "needVideoNum" to videos, "totalVieoNum" to (u.tierVideos[id] ?: 0))
    }

    private fun invitees(u: User) = users.values.filter { it.masterId == u.id }

    private fun inviteCount(list: List<User>) = mapOf("number" to "${list.size}", "total_coupons" to "${list.size * INVITE_REWARD}")

    // 限时福利: 注册当天为第 1 天, 共 5 天
    private fun whatDay(u: User) = (ChronoUnit.DAYS.between(u.created, today()) + 1).toInt().coerceIn(1, WELFARE_DAYS)

    private fun overTime(u: User) = maxOf(0L, Duration.between(LocalDateTime.of(today(), LocalTime.now()),
        u.created.plusDays(WELFARE_DAYS.toLong()).atStartOfDay()).seconds).toInt()

    private fun welfareItem(u: User, day: Int, type: Int): Map<String, Any?> {
        val id = day * 10 + type
        val (title, cond, cents) = WELFARE[type - 1]
        val done = minOf(cond, u.welfare[id] ?: 0)
        return mapOf("id" to id, "type" to type, "title" to title, "day_number" to day, "cond_number" to cond,
            "money" to money(cents), "sort" to type, "complatNum" to done,
            "status" to when { id in u.welfareClaimed -> 2; done >= cond -> 1; else -> 0 })
    }

    private fun welfareStep(u: User, type: Int) {
        val id = whatDay(u) * 10 + type
        if (overTime(u) > 0) u.welfare[id] = (u.welfare[id] ?: 0) + 1
    }

    private fun guide(u: User) = mapOf("guideTaskNum" to if (u.guideRewarded) 0 else 1, "redCoupons" to "$GUIDE_REWARD",
        "popupInterval" to 60, "dayTaskOver" to if (u.guideRewarded) 1 else 0, "adType" to "jili", "adCode" to "766",
        "completeMoney" to "0.03")

    private fun godTask(u: User, r: Req) {
        if (u.godDone >= GOD_TASKS || r.int("taskId") != u.godDone + 1) throw Refuse(400, "财神任务不存在")
    }

    private fun speed(u: User) = mapOf("currentCompleteNum" to u.godDone, "needCompleteNum" to GOD_TASKS,
        "completeMoney" to GOD_MONEY, "showSpeed" to if (u.godCashed) 0 else 1)

    val routes: Map<String, (Req) -> Any?> = mapOf(
        "Login/wechatLogic" to ::login,
        "Login/loginOut" to { r -> user(r); null },
        "User/cancell" to { r -> users.remove(user(r).id); null },
        "User/userInfo" to { r -> info(user(r)) },
        "System/config" to { _ ->
            mapOf("user_id" to testUserId, "redBottomTip" to 0, "ad" to mapOf("firstchapin" to 0, "hot_start" to 0,
                "intervaljili" to 0, "open_ad" to 0, "open_kaipin" to 0, "open_banner" to 0, "open_infoflow" to 0, "open_jili" to 0))
        },
        "Redpackage/onlineRedReward" to { r ->
            val u = user(r)
            if (u.onlineRedNum <= 0) throw Refuse(403, "暂无在线红包")
            u.onlineRedNum--
            welfareStep(u, 3)
            pay(u, 100) + ("onlineRedNum" to u.onlineRedNum)
        },
        "Redpackage/bubblesRedReward" to { r ->
            val u = user(r)
            if (u.bubbles <= 0) throw Refuse(403, "今日冒泡红包已领完")
            u.bubbles--
            pay(u, 50) + mapOf("bubblesRedNum" to "${u.bubbles}", "totalRedCoupons" to "${u.coupons}")
        },
        "Redpackage/inflationRed" to { r ->
            val u = user(r)
            if (u.inflations <= 0) throw Refuse(403, "今日膨胀红包已领完")
            u.inflations--
            pay(u, 200) + mapOf("bubblesRedNum" to "${u.inflations}", "totalRedCoupons" to "${u.coupons}")
        },
        "Redpackage/dtredReward" to { r ->
            val u = user(r)
            if (u.dtRpNum <= 0) throw Refuse(403, "暂无答题红包")
            u.dtRpNum--
            pay(u, 150) + ("dtRpNum" to u.dtRpNum)
        },
        "Signin/signinTask" to { r ->
            val u = user(r)
            val s = streak(u)
            (1..7).map { d ->
                mapOf("day_number" to d, "id" to "$d", "reward_number" to "${SIGN[d - 1]}", "title" to "第${d}天",
                    "isSign" to when { d <= s -> 1; d == s + 1 && u.lastSign != today() -> 0; else -> 2 })
            }
        },
        "Signin/signIn" to { r ->
            val u = user(r)
            val s = streak(u)
            if (u.lastSign == today()) throw Refuse(403, "今日已签到")
            if (r.str("signId") != "${s + 1}") throw Refuse(400, "不是今天的签到")
            u.signDays = s + 1
            u.lastSign = today()
            pay(u, SIGN[s])
        },
        "Subject/getSubject" to { r ->
            val u = user(r)
            val n = r.int("limit")
            if (n < 1) throw Refuse(400, "参数limit错误")
            List(n) { QUESTIONS[u.nextQuestion++ % QUESTIONS.size].json() }
        },
        // resultCode 1 答对, 0 答错 (体力减 1), 2 体力为 0; answer 是所选选项的 answer 值
        "Subject/answerSubject" to { r ->
            val u = user(r)
            val q = QUESTIONS.find { "${it.id}" == r.str("id") } ?: throw Refuse(400, "题目不存在")
            val answer = r.int("answer")
            var result = 2
            if (u.hp > 0 && answer == q.answer) {
                result = 1
                u.accumulateTrue++; u.continuityTrue++; u.dayRight++
                if (u.accumulateTrue % DT_NEED == 0) u.dtRpNum++
                welfareStep(u, 2)
                pay(u, RIGHT_REWARD)
                u.pending = RIGHT_REWARD
            } else if (u.hp > 0) {
                result = 0
                u.continuityTrue = 0
                u.hp--
            }
            info(u).apply {
                put("resultCode", result)
                put("lookVideo", if (result == 1 && u.continuityTrue % 4 == 0) 1 else 0)
                if (result == 1) put("reward", "$RIGHT_REWARD")
            }
        },
        "Subject/lookVideoDouble" to { r ->
            val u = user(r)
            r.int("type")
            if (u.pending == 0) throw Refuse(403, "没有可翻倍的奖励")
            val n = u.pending
            u.pending = 0
            pay(u, n)
            info(u).apply { put("reward", "$n") }
        },
        "Everydaytask/everyday" to { r -> daily(user(r)) },
        "Everydaytask/completeCount" to { r ->
            val u = user(r)
            val d = daily(u).count { it["status"] == 1 }
            val s = subject(u).count { it["status"] == 1 }
            mapOf("daytaskCount" to d, "subjectCount" to s, "total" to d + s)
        },
        "Everydaytask/complete" to { r -> val u = user(r); complete(u, daily(u), r.str("taskId")) },
        "Tasksubject/taskData" to { r -> subject(user(r)) },
        "Tasksubject/complete" to { r -> val u = user(r); complete(u, subject(u), r.str("taskId")) },
        // type 1 恢复满体力 (体力不足弹窗), 其他恢复 1 点 (答错看视频)
        "User/hpRestore" to { r ->
            val u = user(r)
            u.hp = if (r.int("type") == 1) MAX_HP else minOf(MAX_HP, u.hp + 1)
            mapOf("hp" to u.hp)
        },
        "user/timeLongReport" to { r ->
            val u = user(r)
            val before = u.onlineSeconds / ONLINE_STEP
            u.onlineSeconds += maxOf(0, r.int("timeLong"))
            u.onlineRedNum = minOf(3, u.onlineRedNum + u.onlineSeconds / ONLINE_STEP - before)
            mapOf("onlineRedNum" to u.onlineRedNum)
        },
        "Getcash/cashList" to { r ->
            val u = user(r)
            mapOf("cashList" to tiers(u), "redCoupons" to u.coupons, "userMoney" to u.coupons / 10000.0,
                "totalOnline" to "${u.onlineSeconds / 60}")
        },
        // type 选状态 (0 审核中, 1 成功, 2 失败); 不传则全部
        "Getcash/getCashRecord" to { r -> user(r).records.filter { t -> r.opt("type")?.let { t["status"] == it.toInt() } ?: true } },
        "Getcash/getcashLookVideo" to { r ->
            val u = user(r)
            r.str("ad_type")
            val id = r.str("redCouponsId")
            if (tiers(u).none { it["id"] == id }) throw Refuse(400, "提现档位不存在")
            u.tierVideos[id] = (u.tierVideos[id] ?: 0) + 1
            null
        },
        // 提现: 扣除档位的红包券, 记录为审核中 (status 0), 另赠 100 红包券
        "Getcash/redCouponsCash" to { r ->
            val u = user(r)
            val t = tiers(u).find { it["id"] == r.str("redCouponsId") } ?: throw Refuse(400, "提现档位不存在")
            val id = t["id"] as String
            val money = t["getcash_money"] as Double
            val need = (money * 10000).toInt()
            if (t["surplusNum"] == 0) throw Refuse(403, "今日提现次数已用完")
            if ((t["totalVieoNum"] as Int) < t["needVideoNum"] as Int) throw Refuse(403, "请先看完${t["needVideoNum"]}次视频")
            if (u.coupons < need) throw Refuse(403, "红包券不足")
            u.coupons -= need - 100
            u.cashUsed[id] = (u.cashUsed[id] ?: 0) + 1
            u.tierVideos.remove(id)
            record(u, 1, "红包券提现", "$money")
            mapOf("giveRedCoupons" to "100")
        },
        "Ad/adRecord" to { r -> user(r); r.str("ad_type"); r.int("user_active"); null },
        // 储蓄罐: 当天存入的次日可领 (type 0 今日累计, 1 可领取)
        "Piggybank/cumulative" to { r ->
            val u = user(r)
            if (u.piggyReady > 0) mapOf("type" to 1, "totalRedCoupons" to "${u.piggyReady}")
            else mapOf("type" to 0, "totalRedCoupons" to "${u.piggyToday}")
        },
        "Piggybank/getMoney" to { r ->
            val u = user(r)
            val n = u.piggyReady
            if (n <= 0) throw Refuse(403, "明日可领")
            u.coupons += n
            u.piggyReady = 0
            mapOf("redCoupons" to "$n")
        },
        "Moneyact/showEnter" to { r -> mapOf("code" to 1, "redopen" to if (user(r).moneyactOpen) 1 else 0, "msg" to "百元红包") },
        "Moneyact/openData" to { r -> user(r).moneyactOpen = true; null },
        "Apprentice/detail" to { r ->
            invitees(user(r)).map {
                mapOf("is_valid" to 1, "nickname" to it.nickname, "reg_time" to it.createdAt, "total_coupons" to "$INVITE_REWARD")
            }
        },
        "Apprentice/getData" to { r ->
            val u = user(r)
            val all = invitees(u)
            mapOf("invite_code" to u.inviteCode, "showInviteBtn" to if (u.masterId == null) 1 else 0,
                "today" to inviteCount(all.filter { it.boundDay == today() }), "total" to inviteCount(all))
        },
        "Apprentice/inputInviteCode" to { r ->
            val u = user(r)
            val code = r.str("invite_code")
            val master = users.values.find { it.inviteCode.equals(code, true) } ?: throw Refuse(400, "邀请码不存在")
            if (master == u) throw Refuse(403, "不能填写自己的邀请码")
            if (u.masterId != null) throw Refuse(403, "已填写过邀请码")
            u.masterId = master.id
            u.boundDay = today()
            master.coupons += INVITE_REWARD
            null
        },
        "Apprentice/invitation" to { r ->
            val u = user(r)
            mapOf("avatar" to u.avatar, "id" to u.id, "invite_code" to u.inviteCode, "nickname" to u.nickname)
        },
        "Limitwelfare/dk" to { r ->
            val u = user(r)
            val id = whatDay(u) * 10 + 1
            if (r.int("taskId") != id) throw Refuse(400, "不是今天的打卡任务")
            if ((u.welfare[id] ?: 0) > 0) throw Refuse(403, "今日已打卡")
            u.welfare[id] = 1
            null
        },
        "Limitwelfare/getdata" to { r ->
            val u = user(r)
            val day = whatDay(u)
            mapOf("task" to (1..WELFARE_DAYS).map { d ->
                mapOf("show" to 1, "title" to "第${d}天", "available" to if (d <= day) 1 else 0,
                    "list" to (1..WELFARE.size).map { welfareItem(u, d, it) })
            }, "money" to money(u.welfareCents), "needMoney" to WELFARE_NEED, "overTime" to overTime(u), "whatDay" to day,
                "todayIsSignIn" to if ((u.welfare[day * 10 + 1] ?: 0) > 0) 1 else 0, "iscash" to if (u.welfareCashed) 1 else 0)
        },
        // 首页待领取: 今天第一个未领取的福利任务, 没有则 data 为空
        "Limitwelfare/waitReceive" to { r ->
            val u = user(r)
            val day = whatDay(u)
            (1..WELFARE.size).map { welfareItem(u, day, it) }.firstOrNull { it["status"] != 2 && overTime(u) > 0 }?.let {
                mapOf("welfare_id" to it["id"], "type" to it["type"], "money" to it["money"], "title" to it["title"],
                    "cond_number" to it["cond_number"], "complatNum" to it["complatNum"], "whenDay" to day)
            }
        },
        // 没有 taskId 时领取第一个可领取的任务
        "Limitwelfare/complatTask" to { r ->
            val u = user(r)
            val items = (1..WELFARE_DAYS).flatMap { d -> (1..WELFARE.size).map { welfareItem(u, d, it) } }
            val t = r.opt("taskId")?.let { id -> items.find { "${it["id"]}" == id } ?: throw Refuse(400, "任务不存在") }
                ?: items.find { it["status"] == 1 }
            if (t == null || t["status"] != 1) throw Refuse(403, "任务未完成")
            u.welfareClaimed += t["id"] as Int
            u.welfareCents += WELFARE[t["type"] as Int - 1].third
            mapOf("money" to t["money"])
        },
        "Limitwelfare/getcash" to { r ->
            val u = user(r)
            if (u.welfareCashed) throw Refuse(403, "已提现")
            if (u.welfareCents < WELFARE_NEED * 100) throw Refuse(403, "未达到提现金额")
            u.welfareCashed = true
            record(u, 3, "限时福利提现", money(u.welfareCents))
            mapOf("money" to money(u.welfareCents))
        },
        "Taskguide/taskNum" to { r -> val u = user(r); r.str("guide_ver"); guide(u) },
        "Taskguide/taskStepReport" to { r -> user(r); r.int("step"); null },
        "Taskguide/getReward" to { r ->
            val u = user(r)
            if (u.guideRewarded) throw Refuse(403, "新手奖励已领取")
            pay(u, GUIDE_REWARD)
            u.guideRewarded = true
            guide(u)
        },
        // 任务财神: 5 个任务依次完成, 每个任务每天弹出一次, 全部完成后可提现
        "Taskgodwealth/getTask" to { r ->
            val u = user(r)
            val open = u.godDone < GOD_TASKS && !u.godOffered
            if (open) u.godOffered = true
            mapOf("openTask" to if (open) 1 else 0, "redCoupons" to GOD_REWARD, "completeMoney" to GOD_MONEY, "taskId" to u.godDone + 1)
        },
        "Taskgodwealth/taskStepReport" to { r -> godTask(user(r), r); r.int("step"); null },
        "Taskgodwealth/complete" to { r ->
            val u = user(r)
            godTask(u, r)
            u.godDone++
            u.godOffered = false
            mapOf("guideTaskNum" to GOD_TASKS - u.godDone, "redCoupons" to pay(u, GOD_REWARD)["redCoupons"],
                "dayTaskOver" to if (u.godDone == GOD_TASKS) 1 else 0, "completeMoney" to GOD_MONEY)
        },
        "Taskgodwealth/getcashSpeed" to { r -> speed(user(r)) },
        "Taskgodwealth/getcash" to { r ->
            val u = user(r)
            if (u.godCashed || u.godDone < GOD_TASKS) throw Refuse(403, "财神任务未完成")
            u.godCashed = true
            record(u, 2, "任务财神提现", GOD_MONEY)
            speed(u)
        },
    )
}
