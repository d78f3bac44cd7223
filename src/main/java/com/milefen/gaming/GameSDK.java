package com.milefen.gaming;

import android.content.Context;

import com.google.gson.Gson;
import com.jallelin.common.ccc.base.BaseApplication;
import com.milefen.gaming.toolbox.ApiResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GameSDK {
    /**
     * System property with the base URL of the billing/update backend, e.g. http://127.0.0.1:8080 (a trailing / is dropped).
     */
    public static final String API_URL_PROPERTY = "gaming.api.url";

    /**
     * Test purchases (a dialog picks the result) are off: every purchase goes through the backend.
     */
    public static boolean isTestIap() {
        return false;
    }

    public static String getAppName() {
        Context context = BaseApplication.INSTANCE;
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Calls the backend (GET, or a form POST when form is not null); the reply is an ApiResult in JSON.
     */
    public static <T> ApiResult<T> request(String path, String form, Type type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(API_URL_PROPERTY).replaceAll("/+$", "") + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return new Gson().fromJson(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8), type);
        } finally {
            conn.disconnect();
        }
    }
}
