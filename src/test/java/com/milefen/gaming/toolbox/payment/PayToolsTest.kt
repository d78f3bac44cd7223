/*
 * Tests PayTools against BillingStandIn: product listing, payNow opening a sign URL in another
 * app, payComplete querying the order status, nativePay through the WeChat open SDK, and recovery
 * of missed orders from ConfigStore.payMessage. Each listener object appends its outcome to got as
 * a string or a number, so a test can compare plain lists. An installed WeChat is simulated
 * through the shadow package manager in two ways: an activity that handles weixin VIEW intents for
 * the URL route, or a signed package with a pay entry class for the SDK route.
 */
package com.milefen.gaming.toolbox.payment

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.milefen.gaming.StandInTest
import com.milefen.gaming.config.ConfigStore
import com.milefen.gaming.toolbox.CommonResponseDataProduct
import com.milefen.gaming.toolbox.YolooError
import com.milefen.gaming.toolbox.YolooException
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BillingStandIn

@RunWith(RobolectricTestRunner::class)
class PayToolsTest : StandInTest() {
    /**
     * Lazy, so PayTools is created only after the base setup has cleared the singletons.
     */
    private val pay by lazy { PayTools.getInstance(activity) }
    /**
     * Read again on every use, because reset() clears ConfigStore's instance.
     */
    private val store get() = ConfigStore.getInstance()

    private val orderListener = object : PayTools.OrderListener {
        override fun onOrderSuccess() { got += "ok" }
        override fun onOrderFailure(message: String) { got += message }
    }
    private val payListener = object : PayTools.OnPayListener {
        override fun onPaySuccess(status: PayTools.OrderStatus, itemName: String, fee: Int) { got += "$status $itemName $fee" }
        override fun onPayFailure(status: PayTools.OrderStatus, message: String) { got += "$status $message" }
    }
    private val nativeListener = object : PayTools.NativePayListener {
        override fun onPaySuccess(fee: Int, recordId: String) { got += fee }
        // Records the error code when one is set, and otherwise the message.
        override fun onPayFailure(error: YolooException) { got += error.error ?: error.message }
    }
    private val missListener = object : PayTools.CheckNativeOrderListener {
        override fun onSuccess(fee: Int) { got += fee }
        override fun onFailure(error: YolooException) { got += error.error ?: error.message }
    }

    /**
     * Returns the first outcome and removes it, so later assertions see only what happens
     * afterwards.
     */
    private fun payNow(channel: PayTools.PaymentChannel?, productId: Int = 1): String {
        pay.payNow(productId, channel, orderListener)
        waitFor { got.isNotEmpty() }
        return got.removeAt(0) as String
    }

    /**
     * Without this activity, the sign URL has nothing to open it.
     */
    private fun installWechatPay() {
        val pm = shadowOf(app.packageManager)
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.Pay")
        pm.addActivityIfNotPresent(wechat)
        pm.addIntentFilterForActivity(wechat, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("weixin")
        })
    }

    @Test
    fun productList() {
        pay.getProductList(object : PayTools.ProductListListener {
            override fun onSuccess(products: List<CommonResponseDataProduct>) { got.add(products.map { "${it.productId} ${it.item} ${it.amount}" }) }
            override fun onFailure(error: YolooException) { got += error }
        })
        waitFor { got.isNotEmpty() }
        assertEquals(listOf("1 60钻石 600", "2 300钻石 3000"), got[0])
    }

    @Test
    fun payNowKeepsOrderAndOpensSignUrl() {
        installWechatPay()
        assertEquals("ok", payNow(PayTools.PaymentChannel.PAYMENT_CHANNEL_WECHAT))
        val url = shadowOf(app).nextStartedActivity.data!!
        // The WeChat channel is sent as 13, and the order id in the URL is the one stored as
        // currentOrderId.
        assertEquals("13", url.getQueryParameter("channel"))
        assertEquals(url.getQueryParameter("orderId"), store.currentOrderId)
    }

    @Test
    fun payNowFailsWhenNoAppOpensSignUrl() {
        assertEquals("未检测到微信，请先安装微信", payNow(PayTools.PaymentChannel.PAYMENT_CHANNEL_WECHAT))
        // Opening the URL failed, yet the created order id is kept and starts with 'O'.
        assertEquals('O', store.currentOrderId[0])
    }

    @Test
    fun payNowSendsChannel12ForOtherChannels() {
        installWechatPay()
        // A null channel is sent as 12.
        payNow(null)
        assertEquals("12", shadowOf(app).nextStartedActivity.data!!.getQueryParameter("channel"))
    }

    @Test
    fun payCompleteReportsUnpaidOrderAsFailure() {
        payNow(PayTools.PaymentChannel.PAYMENT_CHANNEL_WECHAT)
        // With a zero timeout, payComplete reports the unpaid order as a failure at once and
        // clears currentOrderId to "".
        pay.setOrderTimeOut(0)
        pay.payComplete(payListener)
        waitFor { got.isNotEmpty() }
        assertEquals(listOf("ORDER_STATUS_FAILURE 交易失败"), got)
        assertEquals("", store.currentOrderId)
    }

    @Test
    fun payCompleteReportsPaidOrder() {
        payNow(PayTools.PaymentChannel.PAYMENT_CHANNEL_WECHAT, 2)
        // Product 2's order is marked paid on BillingStandIn, so success carries that product's
        // name and fee.
        BillingStandIn.setPaid(store.currentOrderId)
        pay.payComplete(payListener)
        waitFor { got.isNotEmpty() }
        assertEquals(listOf("ORDER_STATUS_SUCCESS 300钻石 3000"), got)
    }

    @Test
    fun orderForUnlistedProductFailsWithServerMessage() {
        // Product 99 is not listed, and the server's message arrives prefixed with code 2.
        pay.nativePay(99, nativeListener)
        waitFor { got.isNotEmpty() }
        assertEquals(listOf("2: 商品不存在"), got)
    }

    @Test
    fun nativePayWithoutWechat() {
        // No WeChat package is installed, so the error is WECHAT_NOT_INSTALLED.
        pay.nativePay(1, nativeListener)
        waitFor { got.isNotEmpty() }
        assertEquals(listOf(YolooError.WECHAT_NOT_INSTALLED), got)
    }

    @Test
    fun nativePaySendsRequestAndReportsUnpaidAnswer() {
        // Reads the SDK's expected signature through reflection so that the installed package
        // passes its signature check.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(sig))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay") }
            }
        })
        pay.nativePay(1, "extra", nativeListener)
        // payMessage being set shows that the pay request has gone out, while a non-empty got
        // would mean an early failure.
        waitFor { pay.payMessage != null || got.isNotEmpty() }
        assertEquals(listOf<Any>(), got)
        assertEquals("com.tencent.mm.Pay", shadowOf(app).nextStartedActivity.component!!.className)
        // The client reports errCode 0, but the result comes from the server, which still answers
        // unpaid with code 1, and payMessage is then cleared.
        pay.onResp(PayResp().apply { errCode = 0 })
        waitFor { got.isNotEmpty() }
        assertEquals(listOf("1: 未支付"), got)
        assertNull(pay.payMessage)
    }

    @Test
    fun checkMissOrderWithoutPayMessage() {
        // With no payMessage stored, the failure is reported synchronously, so no wait is needed.
        pay.checkMissOrder(missListener)
        assertEquals(listOf(YolooError.NO_MISS_ORDER), got)
    }

    @Test
    fun checkMissOrderBranches() {
        // Record R1 is not paid, so the first check fails with code 1 and clears payMessage.
        store.payMessage = """{"goodsId":"1","orderId":"R1"}"""
        pay.checkMissOrder(missListener)
        waitFor { store.payMessage == null }
        // A real order is created and marked paid, so the second check succeeds with its price of
        // 3000.
        val record = OrderService(app).createOrder(2).orderInfo.recordId
        BillingStandIn.setPaid(record)
        store.payMessage = """{"goodsId":"2","orderId":"$record","price":3000}"""
        pay.checkMissOrder(missListener)
        waitFor { store.payMessage == null }
        assertEquals(listOf("1: 未支付", 3000), got)
        // A payMessage without an orderId produces no callback within 200 ms and is left in the
        // store.
        store.payMessage = """{"goodsId":"1"}"""
        pay.checkMissOrder(missListener)
        Thread.sleep(200)
        assertEquals(2, got.size)
        assertEquals("""{"goodsId":"1"}""", store.payMessage)
    }
}
