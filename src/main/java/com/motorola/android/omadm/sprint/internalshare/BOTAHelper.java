/*
 * Tracks BOTA registration as the presence of a marker file under /persist/omadm. startWithDelay
 * checks whether the setup home component is present; if so it creates the marker file, otherwise
 * it sets a wake-up alarm whose pending intent starts a service with the trigger_fumo action,
 * which BOTATriggerService handles.
 */
package com.motorola.android.omadm.sprint.internalshare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;

public class BOTAHelper {
    private static final String TAG = Utils.getShortClassName(BOTAHelper.class);

    private static final File OMADM_DIR = new File("/persist/omadm");

    private static final File FUMO_REGISTRATION_FILE = new File(
            OMADM_DIR, "TRIGGER_FUMO_ENABLED");

    /**
     * An existing marker file is left in place; an IOException from creating it is rethrown
     * unchecked.
     */
    public static void register() {
        LogExt.logEnterMethod(TAG);

        OMADM_DIR.mkdir();

        if (!FUMO_REGISTRATION_FILE.isFile()) {
            try {
                FUMO_REGISTRATION_FILE.createNewFile();
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * isRegistered and isFUMORegistered both test the same marker file.
     */
    public static boolean isRegistered() {
        LogExt.logEnterMethod(TAG);

        return FUMO_REGISTRATION_FILE.isFile();
    }

    public static boolean isFUMORegistered() {
        LogExt.logEnterMethod(TAG);

        return FUMO_REGISTRATION_FILE.isFile();
    }

    public static void startWithDelay(final Context context, final int seconds) {
        LogExt.logEnterMethod(TAG);

        if (setupIsThere(context)) {
            register();
        } else {
            start(context, seconds);
        }
    }

    private static boolean setupIsThere(final Context context) {
        LogExt.logEnterMethod(TAG);

        final PackageManager pManager = context.getPackageManager();

        final ComponentName blueSetupHome = new ComponentName(
                    "com.motorola.setup",
                    "com.motorola.setup.HomeActivity");

        boolean ret = false;

        // Any state other than DISABLED, including the default state, counts as present;
        // getComponentEnabledSetting throws IllegalArgumentException for an unknown component,
        // which leaves ret false.
        try {
            if (pManager.
                    getComponentEnabledSetting(blueSetupHome) ==
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                LogExt.d(TAG, "setup is not there");
            } else {
                LogExt.d(TAG, "setup is there");
                ret = true;
            }
        } catch (final IllegalArgumentException e) {
            LogExt.d(TAG, e.toString());
        }

        return ret;
    }

    private static void start(final Context context, final int seconds) {
        LogExt.logEnterMethod(TAG);

        final AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        ArgumentUtils.checkForNull(alarmManager);

        LogExt.d(TAG, "schedule notification in " + seconds + " seconds");

        final Intent intent = new Intent("com.motorola.android.omadm.sprint.client.trigger_fumo");
        // RTC_WAKEUP uses wall-clock time and wakes the device; for seconds = 4 the alarm fires
        // about 4000 ms from now, and FLAG_ONE_SHOT lets the pending intent be sent only once.
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + seconds * 1000,
                PendingIntent.getService(context, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT));
    }
}
