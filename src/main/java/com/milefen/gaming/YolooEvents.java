/*
 * Records the SDK's analytics as info lines through one shared Logger. A general event is written
 * as its type name followed by its params as Gson JSON, while purchases and update steps are
 * written with fixed prefixes and their values. cutDecimal is a numeric helper, and the string
 * constants are field keys.
 */
package com.milefen.gaming;

import com.google.gson.Gson;
import com.milefen.gaming.events.InnerEvent;
import com.milefen.gaming.toolbox.CommonResponseDataProduct;
import com.milefen.gaming.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * The SDK's analytics events, written to the log (the backend has no event endpoint).
 */
public class YolooEvents {
    public static final String FIELD_KEY_AT_REWARD_TOTAL = "at_reward_total";
    public static final String FIELD_KEY_AT_INTERSTITIAL_TOTAL = "at_interstitial_total";
    public static final String FIELD_KEY_REWARD_COUNT_TOTAL = "reward_count_total";
    public static final String FIELD_KEY_REWARDED_COUNT_TOTAL = "rewarded_count_total";
    public static final String FIELD_KEY_INTERSTITIAL_COUNT_TOTAL = "interstitial_count_total";
    public static final String FIELD_KEY_IAP_TOTAL = "iap_total";
    public static final String FIELD_KEY_REVENUE = "revenue";

    private static final Logger logger = new Logger("YolooEvents");

    public static void sendInnerEvent(InnerEvent.EventType eventType, Map<String, Object> params) {
        // eventType prints its enum name, such as StartPay, before the JSON.
        logger.infoLog(eventType + " " + new Gson().toJson(params));
    }

    public static void userBuyEvent(CommonResponseDataProduct product) {
        logger.infoLog("user_buy " + product.getProductId() + " " + product.getItem() + " " + product.getAmount());
    }

    public static void onVersionUpdate(String step) {
        logger.infoLog("version_update " + step);
    }

    /**
     * Cuts off (does not round) the digits past the given scale: cutDecimal(1.23456f, 4) is 1.2345f.
     */
    public static float cutDecimal(float value, int scale) {
        // Float.toString gives the short decimal form, so 0.1f starts as 0.1 and not its exact
        // binary value. DOWN truncates toward zero, so -1.239f at scale 2 gives -1.23.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.DOWN).floatValue();
    }
}
