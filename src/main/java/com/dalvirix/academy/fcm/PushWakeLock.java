package com.dalvirix.academy.fcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a push notification is built. The lock is held in a static field, so
 * the methods are static: the services call them through a PushWakeLock field they never set.
 */
public class PushWakeLock {

    private static PowerManager.WakeLock sCpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "academy:PushWakeLock");
        sCpuWakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
