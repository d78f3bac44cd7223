/*
 * Holds the SDK's persistent values in one private preferences file behind a lazily created
 * singleton: order and pay markers, a download id, a check time, ad and purchase totals, and the
 * update config. Each getter reads the preferences on every call, and each setter writes
 * asynchronously with apply. getConfig blocks its first caller for up to three seconds while a
 * worker thread fetches the config.
 */
package com.milefen.gaming.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallelin.common.ccc.base.BaseApplication;
import com.milefen.gaming.GameSDK;
import com.milefen.gaming.toolbox.ApiResult;
import com.milefen.gaming.utils.Logger;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's values, kept across starts in the app's preferences file "gaming_sdk".
 */
public class ConfigStore {
    private static ConfigStore instance;
    private static final Logger logger = new Logger("YolooSDK");
    private boolean configFetched;

    /**
     * Synchronized, so two threads racing on the first call cannot create two stores.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Looked up on each use; Android returns the same cached object per file name within a
     * process.
     */
    private SharedPreferences sp() {
        return BaseApplication.INSTANCE.getSharedPreferences("gaming_sdk", Context.MODE_PRIVATE);
    }

    public String getCurrentOrderId() {
        return sp().getString("current_order_id", "");
    }

    public void setCurrentOrderId(String orderId) {
        sp().edit().putString("current_order_id", orderId).apply();
    }

    /**
     * Null when no native pay waits for its result; storing null removes it.
     */
    public String getPayMessage() {
        return sp().getString("pay_message", null);
    }

    public void setPayMessage(String payMessage) {
        sp().edit().putString("pay_message", payMessage).apply();
    }

    public long getDownloadId() {
        return sp().getLong("download_id", 0L);
    }

    public void setDownloadId(long downloadId) {
        sp().edit().putLong("download_id", downloadId).apply();
    }

    public long getLastCheckTime() {
        return sp().getLong("last_check_time", 0L);
    }

    public void setLastCheckTime(long time) {
        sp().edit().putLong("last_check_time", time).apply();
    }

    /**
     * The update config from the backend, fetched on the first call of each start off the calling
     * thread; the stored one is used when the backend does not answer. Null when there is none.
     */
    public synchronized Map<String, Object> getConfig() {
        // The flag is set before the fetch, so a failed or slow fetch is not retried in this
        // process. As the method is synchronized, other callers wait while the first one blocks.
        if (!configFetched) {
            configFetched = true;
            FutureTask<ApiResult<Map<String, Object>>> task = new FutureTask<>(new Callable<ApiResult<Map<String, Object>>>() {
                @Override
                public ApiResult<Map<String, Object>> call() throws Exception {
                    return GameSDK.request("/update/config", null, new TypeToken<ApiResult<Map<String, Object>>>() {}.getType());
                }
            });
            // If the request outlasts the three-second wait, the thread still runs on, but its
            // result is dropped.
            new Thread(task).start();
            try {
                ApiResult<Map<String, Object>> result = task.get(3, TimeUnit.SECONDS);
                // Only code 0 replaces the stored config; any other code keeps the previous copy.
                // A null reply throws here and is logged like a timeout.
                if (result.getCode() == 0) {
                    sp().edit().putString("update_config", new Gson().toJson(result.getData())).apply();
                }
            } catch (Exception e) {
                logger.errorLog("update config: " + e);
            }
        }
        // The default text null parses to a null map, so the method returns null until a config
        // has been stored.
        return new Gson().fromJson(sp().getString("update_config", "null"), new TypeToken<Map<String, Object>>() {}.getType());
    }

    public float getRewardAdRevenueTotal() {
        return sp().getFloat("reward_ad_revenue_total", 0f);
    }

    public float getInterstitialAdRevenueTotal() {
        return sp().getFloat("interstitial_ad_revenue_total", 0f);
    }

    public int getRewardCountTotal() {
        return sp().getInt("reward_count_total", 0);
    }

    public int getRewardedCountTotal() {
        return sp().getInt("rewarded_count_total", 0);
    }

    public int getInterstitialCountTotal() {
        return sp().getInt("interstitial_count_total", 0);
    }

    /**
     * Adds a purchase price (in fen) to the stored total and returns the new total.
     */
    public float addIapTotal(float fee) {
        // With 1200 stored and a fee of 600, it stores and returns 1800. A float holds whole fen
        // exactly only up to 16,777,216.
        float total = sp().getFloat("iap_total", 0f) + fee;
        sp().edit().putFloat("iap_total", total).apply();
        return total;
    }
}
