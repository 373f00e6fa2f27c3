package com.common.api.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WakeUpAppReceiver extends BroadcastReceiver {
    /**
     * Shared static request state: the launch target is read on the next install broadcast.
     */
    public static String pendingPackage;
    public static boolean launchPending;

    // Launches the pending package once its install is reported, then clears the request.
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored unless a launch has been requested.
        if (!launchPending) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = pendingPackage;
            if (packageName != null && !("package:" + packageName).equals(intent.getDataString())) {
                return;
            }
            if (packageName != null) {
                Intent it = packageManager.getLaunchIntentForPackage(packageName);
                if (it != null) {
                    // Starting an activity from a receiver's context requires a new task. setFlags
                    // also replaces any flags the launch intent already carried.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }
            // Cleared after the target's package-added broadcast, even when no launch intent was
            // found.
            launchPending = false;
            pendingPackage = null;
        }
    }


}
