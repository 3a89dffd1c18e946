/*
 * Logs the "sendString" extra through LogUtil.d when a broadcast's action equals
 * Common.ReceiverMenu2Depth, and ignores other actions.
 */
package com.dalvirix.academy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.utils.LogUtil;

public class Menu2DepthReceiver extends BroadcastReceiver {
    public Menu2DepthReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the action itself, so a broadcast must carry a non-null action.
        if (intent.getAction().equals(Common.ReceiverMenu2Depth)) {
            LogUtil.d("MENU2", "BroadcastReceiver :: com.example.myapplication.SEND_BROAD_CAST :: " + intent.getStringExtra("sendString"));
        }
    }
}
