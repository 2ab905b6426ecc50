/*
 * Stand-in for the device's system, run by stubs/am under Robolectric: it creates the app as a
 * userdebug device would, delivers one intent as the device's `am` does, then starts the services
 * and fires the alarms that follow until nothing is pending, printing each step beside logcat.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class Am {
    private static final String USAGE = "usage: stubs/am [--disable PACKAGE/CLASS]... [--kill] "
            + "broadcast|startservice [-a ACTION] [-n PACKAGE/CLASS] [--ez KEY true|false]...";
    private static final String[] ALARM_TYPES = {"RTC_WAKEUP", "RTC", "ELAPSED_REALTIME_WAKEUP", "ELAPSED_REALTIME"};

    private Application app;
    private int startId = 0;

    @Test
    public void run() throws Exception {
        String command = null;
        boolean kill = false;
        List<String> disabled = new ArrayList<>();
        Intent intent = new Intent();
        Iterator<String> args = Arrays.asList(System.getProperty("am.args", "").trim().split("\\s+")).iterator();
        while (args.hasNext()) {
            String arg = args.next();
            switch (arg) {
                case "--disable": disabled.add(args.next()); break;
                case "--kill": kill = true; break;
                case "-a": intent.setAction(args.next()); break;
                case "-n": intent.setComponent(ComponentName.unflattenFromString(args.next())); break;
                case "--ez": intent.putExtra(args.next(), Boolean.parseBoolean(args.next())); break;
                default: command = arg;
            }
        }
        if (!"broadcast".equals(command) && !"startservice".equals(command)) {
            throw new IllegalArgumentException(USAGE);
        }

        ShadowLog.stream = System.out;
        ShadowBuild.setType("userdebug");
        ShadowSystemProperties.override("ro.debuggable", "1");
        System.out.println("am: starting the app on a userdebug device");
        app = RuntimeEnvironment.getApplication();
        for (String component : disabled) {
            app.getPackageManager().setComponentEnabledSetting(ComponentName.unflattenFromString(component),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            System.out.println("am: disabled " + component);
        }

        System.out.println("am: " + command + " " + describe(intent));
        if ("broadcast".equals(command)) {
            app.sendBroadcast(intent);
        } else {
            app.startService(intent);
        }

        List<String> sticky = new ArrayList<>();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            ShadowAlarmManager.ScheduledAlarm alarm;
            if (service != null) {
                ResolveInfo info = app.getPackageManager().resolveService(service, 0);
                // Only services of this app are built and started; a start that resolves to
                // another package, or to nothing, is just printed, whereas a device would start
                // that app's service.
                if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                    System.out.println("am: service start handed to another app: " + describe(service));
                } else if (start(info.serviceInfo.name, service) == Service.START_STICKY) {
                    sticky.add(info.serviceInfo.name);
                }
            } else if ((alarm = alarms.getNextScheduledAlarm()) != null) {
                long delay = alarm.triggerAtTime - System.currentTimeMillis();
                System.out.println("am: alarm " + ALARM_TYPES[alarm.type] + " in " + delay + " ms: "
                        + describe(shadowOf(alarm.operation).getSavedIntent()));
                // The app reads the machine's own clock, so the clock is moved by waiting.
                Thread.sleep(Math.max(delay, 0));
                System.out.println("am: alarm fires");
                alarm.operation.send();
            } else {
                break;
            }
        }

        if (kill) {
            System.out.println("am: the app's process is killed");
            // Each recorded START_STICKY return is restarted at once with a null intent, as the
            // platform does after the process dies, but the platform waits before restarting and
            // restarts each service once, while a name recorded twice here is started twice.
            for (String name : sticky) {
                start(name, null);
            }
        }
        System.out.println("am: nothing is pending");
    }

    private int start(String name, Intent intent) throws ClassNotFoundException {
        System.out.println("am: starting service " + name + " with " + (intent == null ? "a null intent" : describe(intent)));
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
        int result = service.onStartCommand(intent, 0, ++startId);
        System.out.println("am: onStartCommand returned " + (result == Service.START_STICKY ? "START_STICKY" : result));
        return result;
    }

    private static String describe(Intent intent) {
        return intent + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }
}
