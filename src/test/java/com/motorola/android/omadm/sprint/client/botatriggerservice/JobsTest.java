/*
 * Runs the BOTATriggerService app end to end under Robolectric, driving its receiver and service
 * with real broadcasts and started intents. The application's start-up configures logging from
 * bundled assets, which files under the debug home folder can override or extend. A POST_SETUP
 * broadcast is handed to BOTATriggerService, which acts only when the marker file exists and arms
 * a 4-second RTC_WAKEUP alarm when the setup HomeActivity is disabled; the alarm's TRIGGER_FUMO
 * start then leads to the sprint cifumo action. The marker and the debug folder are host files
 * shared by all tests, so setUp and tearDown clear them, and every broadcast must be followed by
 * idling the main looper before started services are read.
 */
package com.motorola.android.omadm.sprint.client.botatriggerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.motorola.android.omadm.common.client.debug.ClientDebugDirectory;
import com.motorola.android.omadm.common.internalshare.debug.DebuggableAssetManager;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Must match the tag the app logs under, or logged() and the warning count find nothing.
     */
    private static final String TAG = "BOTATriggerService[1.0]";
    private static final String POST_SETUP = "com.motorola.blur.setupprovider.action.POST_SETUP";
    private static final String TRIGGER_FUMO = "com.motorola.android.omadm.sprint.client.trigger_fumo";
    private static final String UPGRADE = "com.motorola.blur.service.blur.Actions.UPGRADE_UPDATE_STATUS";
    /**
     * setUp creates the parent folder and deletes the marker, and tearDown deletes it again, so
     * every test starts without it unless it creates the file itself.
     */
    private static final File MARKER = new File("/persist/omadm/TRIGGER_FUMO_ENABLED");
    /**
     * Files under client/assets here take precedence over the app's bundled assets; tearDown
     * removes the whole folder.
     */
    private static final File DEBUG_HOME = new File(Environment.getLegacyExternalStorageDirectory(),
            "OMADM_DEBUG_HOME");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MARKER.getParentFile().mkdirs();
        MARKER.delete();
    }

    @After
    public void tearDown() throws IOException {
        MARKER.delete();
        if (DEBUG_HOME.exists()) {
            // Sorting by path length, longest first, puts every file ahead of its parent folder,
            // because a child's path is its parent's plus a separator and a name; File.delete
            // refuses non-empty folders, so this order lets each delete succeed.
            Files.walk(DEBUG_HOME.toPath()).map(java.nio.file.Path::toFile)
                    .sorted((a, b) -> b.getPath().length() - a.getPath().length()).forEach(File::delete);
        }
    }

    private static void writeDebugAsset(String path, String text) throws IOException {
        // For example, sprint/Config.props is written to
        // DEBUG_HOME/client/assets/sprint/Config.props, creating missing folders first.
        File file = new File(DEBUG_HOME, "client/assets/" + path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    private String logged() {
        // Only message texts are joined, one per line, so contains checks ignore the level; the
        // warning count further down reads levels directly.
        return ShadowLog.getLogsForTag(TAG).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling runs the receiver, so its
        // startService is recorded before nextStartedService is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int runService(Intent intent) {
        // Builds a fresh service and calls onStartCommand directly with start id 1, returning the
        // start mode it reports.
        Service service = Robolectric.buildService(BOTATriggerService.class, intent).create().get();
        return service.onStartCommand(intent, 0, 1);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Intent nextStartedService() {
        // Each call takes the oldest recorded startService intent off the queue, or gives null
        // when none is left.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startLogsUnderLabelAndVersion() {
        // The runner has already created and started the application, so LogExt is configured
        // before this test logs.
        assertTrue(app instanceof ServiceApplication);
        LogExt.w("Probe", "hello");
        Thread thread = Thread.currentThread();
        // Expected shape is thread id and name, then the tag, then the text, e.g.
        // [1-main][Probe]hello for thread 1 named main.
        assertTrue(logged().contains("[" + thread.getId() + "-" + thread.getName() + "][Probe]hello"));
    }

    @Test
    public void debugConfigOverridesBundledOne() throws IOException {
        writeDebugAsset("sprint/Config.props", "LOG_LEVEL=ERROR\n");
        // The runner's own onCreate ran before the debug file existed, so it is called again to
        // reload the configuration.
        app.onCreate();
        LogExt.w("Probe", "hidden");
        LogExt.e("Probe", "shown", new Exception());
        // With LOG_LEVEL=ERROR the WARN call is dropped and the ERROR call is kept.
        assertFalse(logged().contains("hidden"));
        assertTrue(logged().contains("shown"));
    }

    @Test
    public void debugAssetsAreMergedOrServedElseFail() throws IOException {
        assertEquals(new File("/cache/OMADM_DEBUG_HOME/client"), new ClientDebugDirectory().getDebugHomeDir());
        writeDebugAsset("sprint/Config.props", "LOG_LEVEL=WARN\n");
        writeDebugAsset("notes.txt", "debug notes");
        DebuggableAssetManager assets = new DebuggableAssetManager(app.getAssets(),
                new ClientDebugDirectory().getDebugAssetsDir());

        // Reading through the debug manager merges the two files: LOG_LEVEL comes from the debug
        // copy, and LOG_TO_FILE=false from the bundled one.
        Properties merged = PropertiesUtils.getProperties(assets.open("sprint/Config.props"));
        assertEquals("WARN", merged.getProperty("LOG_LEVEL"));
        assertEquals("false", merged.getProperty("LOG_TO_FILE"));
        assertEquals("debug notes", new String(assets.open("notes.txt").readAllBytes()));
        // A file found in neither place fails with an IOException whose message begins with fail
        // to open file.
        IOException missing = assertThrows(IOException.class, () -> assets.open("missing.txt"));
        assertTrue(missing.getMessage().startsWith("fail to open file "));
    }

    @Test
    public void badConfigAbortsStart() throws IOException {
        writeDebugAsset("sprint/Config.props", "LOG_LEVEL=LOUD\n");
        // Each write replaces the previous Config.props, so one bad key is tried at a time: an
        // unknown level name throws IllegalArgumentException, and a non-boolean LOG_TO_FILE throws
        // a RuntimeException naming the value and the key.
        assertThrows(IllegalArgumentException.class, app::onCreate);
        writeDebugAsset("sprint/Config.props", "LOG_TO_FILE=maybe\n");
        assertEquals("invalid boolean value string maybe for key LOG_TO_FILE",
                assertThrows(RuntimeException.class, app::onCreate).getMessage());
        // A ConfigId that names no readable config makes onCreate throw a RuntimeException that
        // wraps the IOException.
        writeDebugAsset("ConfigFileManagerFactory.props", "ConfigId=nowhere\n");
        assertTrue(assertThrows(RuntimeException.class, app::onCreate).getCause() instanceof IOException);
    }

    @Test
    public void logsToFileWithStackFrames() throws IOException {
        // The folder new does not exist yet, so the passing test also shows that the logger
        // creates it.
        File dir = new File(RuntimeEnvironment.getTempDirectory().create("log").toFile(), "new");
        writeDebugAsset("sprint/Config.props", "LOG_TO_FILE=true\nLOG_FILE_DIRECTORY=" + dir + "\n");
        app.onCreate();
        LogExt.e("Probe", "written", new IllegalStateException("boom"));
        // The first log file is BOTATriggerService0.log in the configured folder.
        String text = new String(Files.readAllBytes(new File(dir, "BOTATriggerService0.log").toPath()));
        assertTrue(text.contains(TAG + "    [") && text.contains("[Probe]written"));
        // File output holds the exception and its stack trace, so this test method's own frame
        // appears in the text.
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        assertTrue(text.contains("logsToFileWithStackFrames"));
    }

    @Test
    public void postSetupWithoutMarkerDoesNothing() {
        // With no marker the receiver still passes POST_SETUP on to BOTATriggerService as an
        // explicit intent; it is the service that then does nothing.
        broadcast(new Intent(POST_SETUP));
        Intent handedOn = nextStartedService();
        assertEquals(POST_SETUP, handedOn.getAction());
        assertEquals(BOTATriggerService.class.getName(), handedOn.getComponent().getClassName());
        runService(handedOn);
        assertFalse(MARKER.exists());
        assertNull(nextStartedService());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void postSetupWithSetupPresentRegisters() throws IOException {
        // The marker is present and the setup activity keeps its default state, so the service
        // starts nothing and sets no alarm, and the marker stays.
        MARKER.createNewFile();
        broadcast(new Intent(POST_SETUP));
        runService(nextStartedService());
        assertTrue(MARKER.isFile());
        assertNull(nextStartedService());
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void postSetupWithSetupDisabledArmsAlarmThatTriggersCifumo() throws Exception {
        MARKER.createNewFile();
        // Disabling the setup HomeActivity is what makes the service arm the alarm.
        app.getPackageManager().setComponentEnabledSetting(
                new ComponentName("com.motorola.setup", "com.motorola.setup.HomeActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        broadcast(new Intent(POST_SETUP));
        // before and after bracket the call, so the alarm time is checked without a fixed clock;
        // e.g. before=1000 and after=1003 allow a trigger time from 5000 to 5003.
        long before = System.currentTimeMillis();
        runService(nextStartedService());
        long after = System.currentTimeMillis();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 4000 && alarm.triggerAtTime <= after + 4000);
        // Sending the PendingIntent records a TRIGGER_FUMO start, and resolveService shows that
        // the package manager maps it to BOTATriggerService.
        alarm.operation.send();
        Intent fired = nextStartedService();
        assertEquals(TRIGGER_FUMO, fired.getAction());
        assertEquals(BOTATriggerService.class.getName(),
                app.getPackageManager().resolveService(fired, 0).serviceInfo.name);

        runService(fired);
        // The marker is still present, so TRIGGER_FUMO makes the service start the sprint cifumo
        // action.
        assertEquals("com.motorola.android.intent.action.omadm.sprint.cifumo", nextStartedService().getAction());
    }

    @Test
    public void triggerFumoWithoutMarkerDoesNothing() {
        // Without the marker, TRIGGER_FUMO starts nothing.
        runService(new Intent(TRIGGER_FUMO));
        assertNull(nextStartedService());
    }

    @Test
    public void upgradeStatusPassedOnOnlyWhenTrue() {
        // A missing extra and a false value are both ignored; only true is passed on, as the
        // generic cifumo action rather than the sprint one.
        broadcast(new Intent(UPGRADE));
        broadcast(new Intent(UPGRADE).putExtra("com.motorola.blur.service.blur.upgrade.update_status", false));
        assertNull(nextStartedService());
        broadcast(new Intent(UPGRADE).putExtra("com.motorola.blur.service.blur.upgrade.update_status", true));
        assertEquals("com.motorola.android.intent.action.omadm.cifumo", nextStartedService().getAction());
    }

    @Test
    public void badInputIsLoggedAndIgnored() {
        ServiceReceiver receiver = new ServiceReceiver();
        // Of these three intents (no action, a blank action and an unknown one), exactly two leave
        // a WARN message ending in action is null, and none starts a service.
        receiver.onReceive(app, new Intent());
        receiver.onReceive(app, new Intent(" "));
        receiver.onReceive(app, new Intent("unknown.ACTION"));
        assertNull(nextStartedService());
        assertEquals(2, ShadowLog.getLogsForTag(TAG).stream()
                .filter(item -> item.type == Log.WARN && item.msg.endsWith("action is null")).count());

        // A null intent, as a restart of a sticky service delivers, is logged and ignored, and the
        // service still returns START_STICKY.
        assertEquals(Service.START_STICKY, runService(null));
        assertTrue(logged().contains("[BOTATriggerService]intent is nul"));
        assertNull(nextStartedService());
    }
}
