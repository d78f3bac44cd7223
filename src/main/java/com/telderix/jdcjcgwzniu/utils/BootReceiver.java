/*
 * Receives broadcasts sent to this receiver and ignores them; onReceive does no work.
 */
package com.telderix.jdcjcgwzniu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机广播监听
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
