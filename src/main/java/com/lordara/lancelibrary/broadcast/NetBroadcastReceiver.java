/*
 * Turns each connectivity broadcast into one int code for the registered NetEvent. The code is -1
 * with no connected network, 1 for a connected Wi-Fi network and 0 for any other connected type.
 */
package com.lordara.lancelibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordara.lancelibrary.interfaces.NetEvent;

/**
 * 网络变化广播，把网络状态交给NetEvent
 */
public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetEvent netEvent;

    public void setNetEvent(NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener set, the system service is never queried.
        if (netEvent == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Stays -1 when the service or the active network is missing, or when the network is not
        // connected.
        int state = -1;
        if (info != null && info.isConnected()) {
            state = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        }
        netEvent.onNetChange(state);
    }
}
