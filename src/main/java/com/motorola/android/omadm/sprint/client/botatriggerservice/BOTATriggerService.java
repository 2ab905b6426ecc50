/*
 * Routes start requests by intent action: the trigger_fumo action starts the CI FUMO service when
 * the registration file exists, and the post-setup action, forwarded by ServiceReceiver, hands off
 * to BOTAHelper.startWithDelay, whose alarm may later send trigger_fumo back here.
 */
package com.motorola.android.omadm.sprint.client.botatriggerservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;
import com.motorola.android.omadm.sprint.internalshare.BOTAHelper;

public class BOTATriggerService extends Service {
    private static final String TAG = Utils.getShortClassName(BOTATriggerService.class);

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        LogExt.logEnterMethod(TAG);

        // With START_STICKY the system may restart the service and call this with a null intent,
        // so that case is logged and skipped.
        if (intent == null) {
            LogExt.w(TAG, "intent is nul");
        } else {
            final String action = intent.getAction();

            if (action == null) {
                LogExt.w(TAG, "action is null");
            } else {
                LogExt.d(TAG, "action is " + action);

                if ("com.motorola.android.omadm.sprint.client.trigger_fumo".equals(action)
                        && BOTAHelper.isFUMORegistered()) {
                    triggerCIFUMO();
                } else if ("com.motorola.blur.setupprovider.action.POST_SETUP".equals(action)) {
                    if (!BOTAHelper.isRegistered()) {
                        LogExt.d(TAG, "bota is not registered");
                    } else {
                        // When the setup component is disabled or missing, this schedules the
                        // trigger 4 seconds (4000 ms) from now.
                        BOTAHelper.startWithDelay(this, 4);
                    }
                }
            }
        }

        return START_STICKY;
    }

    private void triggerCIFUMO() {
        LogExt.logEnterMethod(TAG);
        startService(new Intent(
                "com.motorola.android.intent.action.omadm.sprint.cifumo"));
    }
}
