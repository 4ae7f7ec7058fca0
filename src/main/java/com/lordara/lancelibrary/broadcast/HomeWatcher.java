/*
 * Detects Home and recent-apps key presses by listening for the system close-system-dialogs
 * broadcast and reading its "reason" extra. startWatch registers one receiver on the given context
 * and stopWatch unregisters it. The listener can be set or replaced at any time, because the
 * receiver reads the field on each broadcast.
 */
package com.lordara.lancelibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Home键监听
 */
public class HomeWatcher {
    private Context context;
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    /*开始监听*/
    public void startWatch() {
        // Prevents a second registration, which stopWatch would not be able to unregister.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no reason, or with any other reason, is ignored; "recentapps"
                // is reported as a long press.
                String reason = intent.getStringExtra("reason");
                if (listener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    listener.onHomeLongPressed();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /*停止监听，未开始时也可调用*/
    public void stopWatch() {
        // Clearing the field lets a later startWatch register again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
