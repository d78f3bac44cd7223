/*
 * Runs the backend's product and URL-pay order requests. Each public method names a path, an
 * optional form body and the reply type, and call sends them through GameSDK.request on a new
 * thread. Code 0 passes its data to onSuccess. Any other outcome reaches onFailure, and both run
 * on the main thread.
 */
package com.milefen.gaming.toolbox.payment;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.toolbox.ApiResult;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.toolbox.OrderInfo;
import com.milefen.gaming.toolbox.YolooException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The backend's product and URL-pay order calls; each runs on its own thread and answers on the
 * main thread.
 */
public class PaymentApi {
    /**
     * Pay type of an order paid by opening its sign URL.
     */
    public static final String PAY_TYPE_URL = "url";

    private static final PaymentApi instance = new PaymentApi();

    public interface Callback<T> {
        void onFailure(Exception ex);
        void onSuccess(T data);
    }

    public interface ProductListCallback extends Callback<List<CommonResponseDataProduct>> {
    }

    public interface OrderCallback extends Callback<OrderInfo> {
    }

    public interface QueryCallback extends Callback<OrderInfo> {
    }

    /**
     * Returns the one shared instance created at class load.
     */
    public static PaymentApi getInstance(Context context) {
        return instance;
    }

    public void getProductList(ProductListCallback callback) {
        call("/pay/products", null, new TypeToken<ApiResult<List<CommonResponseDataProduct>>>() {}.getType(), callback);
    }

    public void placeOrder(Integer productId, String channel, OrderCallback callback) {
        // channel is appended as is, without URL encoding, so it must hold only form-safe
        // characters.
        call("/pay/order", "productId=" + productId + "&channel=" + channel, new TypeToken<ApiResult<OrderInfo>>() {}.getType(), callback);
    }

    public void queryOrder(String orderId, QueryCallback callback) {
        // Uri.encode escapes the order id, so characters such as & or spaces cannot break the
        // query.
        call("/pay/query?orderId=" + Uri.encode(orderId), null, new TypeToken<ApiResult<OrderInfo>>() {}.getType(), callback);
    }

    private <T> void call(final String path, final String form, final Type type, final Callback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ApiResult<T> result = GameSDK.request(path, form, type);
                    // A backend error sent with HTTP 200 still fails, through a YolooException
                    // carrying the code and msg.
                    if (result.getCode() != 0) {
                        throw new YolooException(result);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result.getData());
                        }
                    });
                } catch (final Exception ex) {
                    // Catches the YolooException above as well as the non-200, network and parsing
                    // failures, so onFailure gets them all.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ex);
                        }
                    });
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        // A new Handler on the main looper for each post, so callbacks can touch views.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
