/*
 * Filters broadcasts by action: post-setup broadcasts are forwarded to BOTATriggerService, and
 * upgrade-status broadcasts start the CI FUMO service only when their status extra is true; other
 * actions are ignored.
 */
package com.motorola.android.omadm.sprint.client.botatriggerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

public class ServiceReceiver extends BroadcastReceiver {
    private static final String TAG = Utils.getShortClassName(ServiceReceiver.class);

    @Override 
    public void onReceive(final Context context, final Intent intent) {
        LogExt.logEnterMethod(TAG);

        if (ArgumentUtils.isNull(context)) {
            LogExt.w(TAG, "context is null");
        } else if (ArgumentUtils.isNull(intent)) {
            LogExt.w(TAG, "intent is null");
        } else {
            final String action = intent.getAction();

            // isEmpty also rejects an action made only of whitespace.
            if (ArgumentUtils.isEmpty(action)) {
                LogExt.w(TAG, "action is null");
            } else if ("com.motorola.blur.setupprovider.action.POST_SETUP".equals(action)) {
                // Retargets the received intent to BOTATriggerService while keeping its action and
                // extras, so the service sees the same POST_SETUP action.
                intent.setClassName(BOTATriggerService.class.getPackage().getName(),
                        BOTATriggerService.class.getName());
                context.startService(intent);
            } else if ("com.motorola.blur.service.blur.Actions.UPGRADE_UPDATE_STATUS".equals(action)) {
                LogExt.d(TAG,
                        "received com.motorola.blur.service.blur.Actions.UPGRADE_UPDATE_STATUS intent");
                // A missing extra reads as false, so the CI FUMO service starts only on an
                // explicit true status.
                if (intent.getBooleanExtra("com.motorola.blur.service.blur.upgrade.update_status", false)) {
                    context.startService(new Intent(
                            "com.motorola.android.intent.action.omadm.cifumo"));
                }
            }
        }
    }
}
