package com.milefen.gaming.toolbox.payment;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.toolbox.ApiResult;
import com.milefen.gaming.toolbox.OrderInfo;

import java.io.IOException;

/**
 * The backend's native (WeChat) pay calls; blocking, for a worker thread.
 */
public class OrderService {

    public OrderService(Context context) {
    }

    /**
     * Code 0 gives the WeChat pay request fields and the record id of the new order.
     */
    public ApiResult<OrderInfo> createOrder(Integer productId) throws IOException {
        return GameSDK.request("/pay/native/create", "productId=" + productId, new TypeToken<ApiResult<OrderInfo>>() {}.getType());
    }

    /**
     * Code 0 means paid, with the fee as data.
     */
    public ApiResult<Integer> checkOrder(String orderId) throws IOException {
        return GameSDK.request("/pay/native/check?orderId=" + Uri.encode(orderId), null, new TypeToken<ApiResult<Integer>>() {}.getType());
    }
}
