/*
 * Runs in-game purchases through a server order API and WeChat Pay, in two flows. In the URL flow,
 * payNow places an order, stores its id in ConfigStore and opens the signed URL; payComplete then
 * polls queryOrder once a second until the order settles or orderTimeOutSeconds passes. In the
 * native flow, nativePay queues a task on a single-thread executor that creates an order through
 * OrderService, sends a PayReq to WeChat and saves a JSON pay message in ConfigStore; onResp then
 * verifies the record id with checkNativeOrder and reports to the NativePayListener.
 * checkMissOrder replays a pay message left by an unfinished payment, and the event helpers report
 * start and completion with product, price and ad totals. Listener fields, recordId,
 * pendingProductId and pendingAmount are shared by all calls, so each new payment overwrites the
 * previous one's state.
 */
package com.milefen.gaming.toolbox.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.YolooEvents;
import com.milefen.gaming.config.ConfigStore;
import com.milefen.gaming.events.InnerEvent;
import com.milefen.gaming.toolbox.ApiResult;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.OrderInfo;
import com.milefen.gaming.toolbox.YolooError;
import com.milefen.gaming.toolbox.YolooException;
import com.milefen.gaming.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PayTools {
    /**
     * Set only by getInstance on first creation; used for the URL intent, test dialog, WeChat API
     * and main-looper handler.
     */
    Context context;
    static Logger logger = new Logger(PayTools.class.getSimpleName());
    private final OrderService orderService;
    private IWXAPI wxApi;
    /**
     * True while a polling loop runs; payComplete checks it so only one loop runs at a time, and
     * every settle or timeout path resets it.
     */
    private boolean payPending;
    /**
     * Seconds after payStartTime after which retryOrderCheck gives up; read on each retry, so
     * setOrderTimeOut also affects a loop already running.
     */
    private Integer orderTimeOutSeconds = 5;
    private OnPayListener payListener;
    /**
     * Whole seconds since the epoch, reset by every payComplete call, so a repeated call lengthens
     * the current polling window.
     */
    private long payStartTime;
    private NativePayListener nativePayListener;
    /**
     * True from native order creation until WeChat answers or a failure path clears it; the
     * delayed check in onResp(null) reads it to decide on a cancel.
     */
    private boolean nativePaying;
    /**
     * Cached by getProductList; null until then, and every lookup by product id then finds
     * nothing.
     */
    private List<CommonResponseDataProduct> products;
    private Integer pendingProductId;
    /**
     * Written as a side effect of getItemName, put into the pay message as "price" and reset to 0
     * by startWechatPay.
     */
    private int pendingAmount;
    /**
     * Server record of the current native order; verified after a WeChat OK and added to every
     * event once set.
     */
    private String recordId;
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * One worker with an unbounded queue, so native pay tasks and order checks run one at a time
     * in submission order, off the caller's thread, and their listeners are called on that worker
     * thread.
     */
    private ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1,1,1, TimeUnit.SECONDS, taskQueue);

    /**
     * Lazily created singleton shared by every caller.
     */
    private static PayTools instance;

    public enum OrderStatus {
        ORDER_STATUS_UNKNOWN,
        ORDER_STATUS_SUCCESS,
        ORDER_STATUS_FAILURE
    }

    public enum PaymentChannel {
        PAYMENT_CHANNEL_WECHAT,
    }

    public interface PaymentLoginListener {
        void loginSuccess();
        void loginFailure(YolooException error);
    }

    public interface ProductListListener {
        void onSuccess(List<CommonResponseDataProduct> products);
        void onFailure(YolooException error);
    }

    public interface OrderListener {
        void onOrderSuccess();
        void onOrderFailure(String message);
    }

    public interface OnPayListener {
        void onPaySuccess(OrderStatus orderStatus, String itemName, Integer fee) ;
        void onPayFailure(OrderStatus orderStatus, String message);
    }

    public interface NativePayListener {
        void onPaySuccess(int fee, String recordId) ;
        void onPayFailure(YolooException error);
    }

    public interface CheckNativeOrderListener {
        void onSuccess(int fee) ;
        void onFailure(YolooException error);
    }
    /**
     * The context is not stored here; getInstance assigns it right after construction.
     */
    private PayTools(Context context) {

        this.orderService = new OrderService(context);
    }

    /** create Pay tool

     @param context current application's main activity's context

     @return Pay tool
     */
    public static PayTools getInstance(Context context) {
        // Only the first call's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new PayTools(context);
            instance.context = context;
        }
        return instance;
    }

    /** get product list
     @param productListListener result listener
     */
    public void getProductList(ProductListListener productListListener) {
        PaymentApi.getInstance(this.context).getProductList(
                new PaymentApi.ProductListCallback() {
                    @Override
                    public void onFailure(Exception ex) {
                        productListListener.onFailure(new YolooException(ex));
                    }

                    @Override
                    public void onSuccess(List<CommonResponseDataProduct> products) {
                        // Cached before the listener runs, so item and amount lookups work from
                        // within onSuccess.
                        PayTools.this.products = products;
                        productListListener.onSuccess(products);
                    }
                });
    }

    /** pay by product and channel

     @param productId product id
     @param paymentChannel payment channel
     @param orderListener result listener
     */
    public void payNow(Integer productId, PaymentChannel paymentChannel, final OrderListener orderListener) {
        // The channel code is sent to the server as is: "13" for WeChat and "12" only when
        // paymentChannel is null, since the enum has no other constant.
        String channel = "12";
        if (paymentChannel == PaymentChannel.PAYMENT_CHANNEL_WECHAT) {
            channel = "13";
        }
        PaymentApi.getInstance(this.context).placeOrder(
                productId,
                channel,
                new PaymentApi.OrderCallback() {
                    @Override
                    public void onFailure(Exception ex) {
                        orderListener.onOrderFailure("下单失败");
                    }

                    @Override
                    public void onSuccess(final OrderInfo orderInfo) {
                        logger.infoLog("sign url: %s" + orderInfo.getSignUrl());

                        if (orderListener != null) {
                            // Success needs the URL pay type and a non-empty order id; anything
                            // else is reported as an order failure.
                            if (orderInfo.getPayType().equals(PaymentApi.PAY_TYPE_URL)) {
                                if (orderInfo.getOrderId() != null && orderInfo.getOrderId().length() > 0) {
                                    // The order id is saved before leaving the app so payComplete
                                    // can poll it when the player returns.
                                    ConfigStore.getInstance().setCurrentOrderId(orderInfo.getOrderId());
                                    // openUrl returns false when no installed app can handle the
                                    // signed URL, which is reported as WeChat missing.
                                    if (openUrl(orderInfo.getSignUrl())) {
                                        orderListener.onOrderSuccess();
                                    } else {
                                        orderListener.onOrderFailure("未检测到微信，请先安装微信");
                                    }
                                } else {
                                    orderListener.onOrderFailure("下单失败");
                                }
                            } else {
                                orderListener.onOrderFailure("下单失败");
                            }
                        }
                    }
                });
    }

    /** To check whether if any pending order of current payment is completed

     @param listener result listener
     */
    public void payComplete(final OnPayListener listener) {
        // Listener and start time are replaced on every call, but a new loop starts only when none
        // runs; a second call while polling sends results to the new listener and extends the
        // timeout.
        payListener = listener;
        payStartTime = currentTimeSeconds();
        if (!payPending) {
            payPending = true;
            queryPendingOrder();
        }
    }

    private Boolean openUrl(String addr) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(addr));
        // Checking for a handling activity first means startActivity is only reached when some app
        // can take the URL.
        if (intent.resolveActivity(this.context.getPackageManager()) == null) {
            return Boolean.FALSE;
        }
        this.context.startActivity(intent);
        return Boolean.TRUE;
    }

    // Asks the server for the status of the stored order, retrying until it is settled or times out
    private void queryPendingOrder() {
        String orderId = ConfigStore.getInstance().getCurrentOrderId();
        // With no stored order id the loop ends at once with an unknown status.
        if (orderId.length() <= 0) {
            payListener.onPayFailure(OrderStatus.ORDER_STATUS_UNKNOWN, "no orderid");
            payPending = false;
            return;
        }
        PaymentApi.getInstance(this.context).queryOrder(
                orderId,
                new PaymentApi.QueryCallback() {

                    @Override
                    public void onFailure(Exception ex) {
                        // A failed query is retried like a pending one, until the timeout.
                        retryOrderCheck();
                    }

                    @Override
                    public void onSuccess(final OrderInfo orderInfo) {
                        // Status 1 is paid, 0 still pending, any other value failed; the stored id
                        // is cleared on success or failure so a later payComplete reports "no
                        // orderid" rather than the same order again.
                        if (orderInfo.getStatus() == 1) {
                            payListener.onPaySuccess(OrderStatus.ORDER_STATUS_SUCCESS, orderInfo.getItemName(), orderInfo.getFee());
                            ConfigStore.getInstance().setCurrentOrderId("");
                            payPending = false;
                        } else if (orderInfo.getStatus() == 0) {
                            retryOrderCheck();
                            logger.infoLog("PayTools: unknown");
                        } else {
                            payListener.onPayFailure(OrderStatus.ORDER_STATUS_FAILURE, failMessage);
                            ConfigStore.getInstance().setCurrentOrderId("");
                            payPending = false;
                            logger.infoLog("PayTools: failure");
                        }
                    }
                });
    }

    // Test mode: lets the tester choose the purchase result in a dialog
    private void runTestPayDialog(final Integer productId, final NativePayListener listener) {
        // NativePayTask calls this from the executor thread, so the dialog is built and shown on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
                          @Override
                          public void run() {
                              logger.infoLog("context: " + context);
                              AlertDialog.Builder builder = new AlertDialog.Builder(context);
                              // Not cancelable, so the tester must pick one of the three buttons.
                              builder.setTitle("test mode").
                                      setCancelable(false)
                                      .setMessage("Please choose result of purchase")
                                      .setPositiveButton("success", new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              // Writes a pay message shaped like the real one with
                                              // orderId "0", then reports fee 1 and record id "1";
                                              // no price key is added here.
                                              Map<String, Object> map = new HashMap<>();
                                              map.put("goodsId", String.valueOf(productId));
                                              map.put("orderId", "0");
                                              String name = getItemName(productId);
                                              if (name != null) { map.put("item", name); }
                                              String payMsg = new Gson().toJson(map,Map.class);
                                              ConfigStore.getInstance().setPayMessage(payMsg);
                                              listener.onPaySuccess(1, "1");
                                          }
                                      }).setNegativeButton("fail", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      // A chosen failure clears the pay message so checkMissOrder
                                      // finds nothing.
                                      listener.onPayFailure(new YolooException("支付失败"));
                                      ConfigStore.getInstance().setPayMessage(null);
                                  }
                              }).setNeutralButton("missorder", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int which) {
                                      // Stores the message without calling the listener, leaving a
                                      // payment whose result was lost for checkMissOrder to
                                      // recover.
                                      Map<String, Object> map = new HashMap<>();
                                      map.put("goodsId", String.valueOf(productId));
                                      map.put("orderId", "0");
                                      String name = getItemName(productId);
                                      if (name != null) { map.put("item", name); }
                                      String payMsg = new Gson().toJson(map,Map.class);
                                      logger.infoLog(payMsg);
                                      ConfigStore.getInstance().setPayMessage(payMsg);
                                  }
                              });
                              AlertDialog dialog = builder.create();
                              dialog.show();
                          }
                      }
        );

    }

    public String getPayMessage() {
        return ConfigStore.getInstance().getPayMessage();
    }

    /**
     * Recovers a payment whose result never arrived; the stored message is cleared after success
     * or failure.
     */
    public void checkMissOrder(CheckNativeOrderListener listener) {
        // Test mode treats any stored message as paid with fee 1 and does not contact the server.
        if (GameSDK.isTestIap()) {
            if (ConfigStore.getInstance().getPayMessage() != null) {
                sendEvent(InnerEvent.EventType.CompletePay);
                listener.onSuccess(1);
                ConfigStore.getInstance().setPayMessage(null);
            } else {
                listener.onFailure(new YolooException(YolooError.NO_MISS_ORDER));
            }
        } else {
            String msg = ConfigStore.getInstance().getPayMessage();
            if (msg != null) {
                // Gson into a raw Map keeps JSON strings as String, so orderId can be cast;
                // numbers come back as Double.
                Map map = new Gson().fromJson(msg, Map.class);
                // A message without an orderId key gets no callback at all and stays stored.
                if (map.containsKey("orderId")) {
                    checkNativeOrder((String)map.get("orderId"), new CheckNativeOrderListener() {

                        @Override
                        public void onFailure(YolooException error) {
                            listener.onFailure(error);
                            ConfigStore.getInstance().setPayMessage(null);
                        }

                        @Override
                        public void onSuccess(int fee) {
                            // CompletePay is sent before the message is cleared because
                            // sendEventWithParams reads the price from it.
                            sendEvent(InnerEvent.EventType.CompletePay);
                            listener.onSuccess(fee);
                            ConfigStore.getInstance().setPayMessage(null);
                        }
                    });
                }
            } else {
                listener.onFailure(new YolooException(YolooError.NO_MISS_ORDER));
            }
        }
    }
    public void checkNativeOrder(String orderId, CheckNativeOrderListener listener) {
        // Queued behind any running native pay; the listener is called on the executor thread.
        executor.execute(new CheckNativeOrderTask(orderId, listener));
    }

    private class CheckNativeOrderTask implements Runnable {

        private final CheckNativeOrderListener listener;
        private final String orderId;

        CheckNativeOrderTask(String orderId, CheckNativeOrderListener listener) {
            this.listener = listener;
            this.orderId = orderId;
        }

        @Override
        public void run() {
            try {
                ApiResult<Integer> result = PayTools.this.orderService.checkOrder(orderId);
                // Code 0 means the server confirms payment, and the data is the fee; any other
                // code becomes a failure carrying the result.
                if (result.getCode() == 0) {
                    listener.onSuccess(result.getData());
                } else {
                    listener.onFailure(new YolooException(result));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                listener.onFailure(new YolooException(ex));
            }

        }
    }

    public void nativePay(Integer productId, NativePayListener listener) {
        // Same as the three-argument call with no extra data.
        nativePay(productId, null, listener);
    }

    public void nativePay(Integer productId, final  String extra, final NativePayListener listener) {
        executor.execute(new NativePayTask(productId, extra, listener));
    }

    private class NativePayTask implements Runnable {

        private final Integer productId;
        private final String extra;

        /**
         * These shared fields are set when the task is built on the caller's thread, not when it
         * runs, so the latest nativePay call decides which listener every queued task reports to.
         */
        NativePayTask(Integer productId, String extra, final NativePayListener listener) {
            this.productId = productId;
            PayTools.this.pendingProductId = productId;
            this.extra = extra;
            nativePayListener = listener;
        }

        @Override
        public void run() {
            // Test mode skips the server and WeChat and leaves nativePaying false.
            if (GameSDK.isTestIap()) {
                runTestPayDialog(productId, nativePayListener);
                return;
            }
            try {
                // Set before the server call so a WeChat response arriving later finds a payment
                // in progress.
                PayTools.this.nativePaying = true;
                ApiResult result = PayTools.this.orderService.createOrder(productId);

                if (result.getCode() == 0) {
                    Log.i("YolooSDK","run: " + result);
                    // On this path nativePaying stays true until onResp or a startWechatPay
                    // failure clears it.
                    startWechatPay(result, productId, extra);
                } else {
                    logger.infoLog("pay error: " + result);
                    PayTools.this.nativePaying = false;
                    nativePayListener.onPayFailure(new YolooException(result));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                logger.infoLog("pay exception: " + ex);
                PayTools.this.nativePaying = false;
                nativePayListener.onPayFailure(new YolooException(ex));
            }
        }
    }

    private void startWechatPay(ApiResult result, Integer productId, String extra) {
        String appId = result.getOrderInfo().getAppId();
        // The server-given app id is registered before the install check and sendReq.
        getWxApi().registerApp(appId);
        if (!getWxApi().isWXAppInstalled()) {
            nativePaying = false;
            nativePayListener.onPayFailure(new YolooException(YolooError.WECHAT_NOT_INSTALLED));
            return;
        }

        OrderInfo orderInfo = result.getOrderInfo();
        this.recordId = orderInfo.getRecordId();
        PayReq request = new PayReq();
        request.appId = orderInfo.getAppId();
        request.partnerId = orderInfo.getPartnerId();
        request.prepayId = orderInfo.getPrepayId();
        request.packageValue = orderInfo.getPackageValue();
        request.nonceStr = orderInfo.getNonceStr();
        request.timeStamp = orderInfo.getTimeStamp();
        request.sign = orderInfo.getSign();
        // The return value only says whether the request was handed to WeChat; the payment result
        // comes later through onResp.
        boolean sent = getWxApi().sendReq(request);
        logger.infoLog("open wechat: " + sent);
        if (!sent) {
            nativePaying = false;
            nativePayListener.onPayFailure(new YolooException(YolooError.WECHAT_OPEN_FAILED));
        } else {
            // Saved only after a successful send, so checkMissOrder can recover it if onResp never
            // reports.
            Map<String, Object> map = new HashMap<>();
            map.put("goodsId", "" + productId);
            map.put("orderId", recordId);
            if (extra != null && extra.length() > 0) {
                map.put("payExtand", extra);
            }
            // getItemName must run before "price" is put because it sets pendingAmount; a product
            // with amount 600 gives price 600, then pendingAmount returns to 0, and an uncached
            // product gives whatever pendingAmount held, usually 0.
            String name = getItemName(productId);
            if (name != null) { map.put("item", name);}
            map.put("price", pendingAmount);
            pendingAmount = 0;

            String payMsg = new Gson().toJson(map,Map.class);
            logger.infoLog(payMsg);
            ConfigStore.getInstance().setPayMessage(payMsg);
        }
        // StartPay is sent whether or not sendReq succeeded; only the not-installed return skips
        // it.
        sendEvent(InnerEvent.EventType.StartPay);
    }

    public IWXAPI getWxApi() {
        if (this.wxApi == null) {
            // Created once with no app id; startWechatPay registers the id on every payment.
            this.wxApi = WXAPIFactory.createWXAPI(this.context, null);
        }
        return this.wxApi;
    }

    public void onResp(BaseResp resp) {

        // A non-null response is WeChat's final answer, so nativePaying is cleared at once.
        if (resp != null) {
            nativePaying = false;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // ERR_OK is not taken as proof of payment; the record id is checked with the
                // server on the executor before success is reported.
                checkNativeOrder(recordId, new CheckNativeOrderListener() {

                    @Override
                    public void onFailure(YolooException error) {
                        error.printStackTrace();
                        nativePayListener.onPayFailure(new YolooException(error));
                        ConfigStore.getInstance().setPayMessage(null);
                    }

                    @Override
                    public void onSuccess(int fee) {
                        logger.infoLog("pay success");
                        // CompletePay is sent before the pay message is cleared because its price
                        // comes from that message.
                        sendEvent(InnerEvent.EventType.CompletePay);
                        nativePayListener.onPaySuccess(fee, recordId);
                        ConfigStore.getInstance().setPayMessage(null);
                    }
                });
            } else {
                String errMsg = "支付失败";
                // A cancel says so; other failures use the SDK's error text when it has one.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    errMsg = "已取消支付";
                } else if (resp.errStr != null) {
                    errMsg = resp.errStr;
                }
                nativePayListener.onPayFailure(new YolooException(errMsg));
                ConfigStore.getInstance().setPayMessage(null);
            }
        } else {
            // No response: treat a payment still in progress as cancelled after a short delay
            Handler handler = new Handler(this.context.getMainLooper());
            // After 1500 ms only a payment still marked in progress is reported as cancelled; a
            // real response in the meantime has already cleared nativePaying.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nativePaying) {
                        nativePaying = false;
                        nativePayListener.onPayFailure(new YolooException("已取消支付"));
                        ConfigStore.getInstance().setPayMessage(null);
                    }

                }
            }, 1500);
        }
    }

    // Returns the item of the product and remembers its amount for the pay message
    private String getItemName(Integer productId) {
        String itemName = null;
        if (this.products == null) {
            return null;
        }
        for (CommonResponseDataProduct product: this.products) {
            // equals compares the boxed ids by value; only the first matching product is used.
            if (product.getProductId().equals(productId)) {
                itemName = product.getItem();
                this.pendingAmount = product.getAmount();
                break;
            }
        }
        return itemName;
    }



    public void setOrderTimeOut(Integer sec) {
        // A null value would fail on unboxing at the next timeout check.
        orderTimeOutSeconds = sec;
    }

    private void retryOrderCheck() {
        // With payStartTime 100 and a timeout of 5, a check at second 105 retries (difference 5 is
        // not above 5) and one at 106 gives up.
        if (currentTimeSeconds() - payStartTime > orderTimeOutSeconds) {
            payListener.onPayFailure(OrderStatus.ORDER_STATUS_FAILURE, failMessage);
            ConfigStore.getInstance().setCurrentOrderId("");
            payPending = false;
            return;
        }

        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends the timer's thread after this single run.
                timer.cancel();
                queryPendingOrder();
            }
        };

        // Each retry creates its own Timer and queries again after one second from that timer's
        // thread, which then ends.
        timer.schedule(timerTask, 1000L);
    }

    private long currentTimeSeconds() {
        // Integer division truncates to whole seconds, so timeouts have one-second resolution.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Shared text for a failed order and for a poll that timed out.
     */
    private final static String failMessage = "交易失败";

    /**
     * Reports a step of sending the IAP reward.
     */
    public void sendIapRewardEvent(String step) {
        // A null step sends the event without a send_step field.
        Map<String, Object> map = new HashMap<>();
        if (step != null) {
            map.put("send_step", step);
        }
        sendEventWithParams(InnerEvent.EventType.SendIapReward, map);
    }

    /**
     * Adds product id and amount only when the product is in the cache; the event is sent either
     * way and errors are only logged.
     */
    public void showIapProductEvent(Integer productId) {
        Map<String, Object> map = new HashMap<>();
        try {

            if (productId != null && this.products != null) {
                for (int i = 0; i < products.size(); ++i) {
                    if (productId.equals(this.products.get(i).getProductId())) {
                        map.put("product_id", productId);
                        map.put("amount", this.products.get(i).getAmount());
                        break;
                    }
                }
            }


            YolooEvents.sendInnerEvent(InnerEvent.EventType.showProductView, map);
        } catch (Exception ex) {
            logger.errorLog("event exception: " + ex);
        }
    }

    private void sendEvent(InnerEvent.EventType eventType) {
        sendEventWithParams(eventType, null);
    }

    /**
     * Builds event fields: recordId once known, for CompletePay the ad totals and IAP revenue from
     * the stored pay message, and the pending product's id and amount; any exception is logged so
     * event reporting never interrupts a payment.
     */
    private void sendEventWithParams(InnerEvent.EventType eventType, Map<String, Object> map) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            if (this.recordId != null) {
                map.put("recordId", this.recordId);
            }
            if (eventType == InnerEvent.EventType.CompletePay) {
                float rewardAdRevenueTotal = YolooEvents.cutDecimal(ConfigStore.getInstance().getRewardAdRevenueTotal(), 4);
                map.put(YolooEvents.FIELD_KEY_AT_REWARD_TOTAL, rewardAdRevenueTotal);
                float interstitialAdRevenueTotal = YolooEvents.cutDecimal(ConfigStore.getInstance().getInterstitialAdRevenueTotal(), 4);
                map.put(YolooEvents.FIELD_KEY_AT_INTERSTITIAL_TOTAL, interstitialAdRevenueTotal);
                map.put(YolooEvents.FIELD_KEY_REWARD_COUNT_TOTAL, ConfigStore.getInstance().getRewardCountTotal());
                map.put(YolooEvents.FIELD_KEY_REWARDED_COUNT_TOTAL, ConfigStore.getInstance().getRewardedCountTotal());
                map.put(YolooEvents.FIELD_KEY_INTERSTITIAL_COUNT_TOTAL, ConfigStore.getInstance().getInterstitialCountTotal());
                String payMessage = ConfigStore.getInstance().getPayMessage();
                if (payMessage != null) {
                    Map itemMap = new Gson().fromJson(payMessage, Map.class);
                    if (itemMap.containsKey("price")) {
                        // Gson yields the price as a Double; price 600 gives revenue 6.0, while
                        // addIapTotal gets the raw 600 and its return value is divided by 100
                        // before cutDecimal.
                        Double fee = (Double) new Gson().fromJson(ConfigStore.getInstance().getPayMessage(), Map.class).get("price");
                        map.put(YolooEvents.FIELD_KEY_IAP_TOTAL, YolooEvents.cutDecimal(ConfigStore.getInstance().addIapTotal(fee.floatValue()) / 100.0f , 4));
                        map.put(YolooEvents.FIELD_KEY_REVENUE, fee.floatValue() / 100.0f);
                    }
                }
            }
            if (this.pendingProductId != null && this.products != null) {
                for (int i = 0; i < products.size(); ++i) {
                    if (this.pendingProductId.equals(this.products.get(i).getProductId())) {
                        map.put("product_id", this.pendingProductId);
                        map.put("amount", this.products.get(i).getAmount());
                        if (eventType == InnerEvent.EventType.CompletePay) {
                            try {
                                // The buy event fires only on completion, and its errors are
                                // swallowed so the inner event is still sent.
                                YolooEvents.userBuyEvent(this.products.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }

            YolooEvents.sendInnerEvent(eventType, map);
        } catch (Exception ex) {
            logger.errorLog("event exception: " + ex);
        }
    }

}
