/*
 * Receives broadcasts and, when the Context given at construction is an ExitActivity, calls its
 * onNetworkChange on each one; for any other host it does nothing.
 */
package com.lormezo.reciever;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lormezo.ExitActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    public Context host;

    public NetworkChangeReceiver(Context context) {
        this.host = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (host instanceof ExitActivity) {
            ((ExitActivity) host).onNetworkChange();
        }
    }

    public NetworkChangeReceiver() {}
}
