/*
 * Wraps android.util.Log under one fixed tag; String.valueOf turns a null message into the text
 * "null".
 */
package com.milefen.gaming.utils;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void infoLog(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void errorLog(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
