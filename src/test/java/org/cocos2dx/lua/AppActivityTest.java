/*
 * Robolectric tests for the bridge calls that need only the device. Each test starts from a fresh
 * launch through GameStart, then calls AppActivity's static methods as the Lua side would. Results
 * meant for Lua are read back as the log lines under the bridge's tag. Work the game posts to the
 * main thread only happens when the main looper is idled, so every read idles it first. The lua
 * and log helpers are also used by SdkJobsTest and TransferJobsTest.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/** The jobs that need nothing but the device: start, device facts, location, and the rest. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * JUnit gives each test its own directory and deletes it afterwards. Only the image test
     * writes a file here.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppActivity activity;

    @Before
    public void launch() {
        // A new launch before every test. Some tests relaunch later, after changing device state
        // that the game reads at start.
        activity = GameStart.launch(null).get();
    }

    /** What reached Lua through the bridge, one line a call, after the main looper ran. */
    static List<String> lua() {
        // Each line has the bridge call's name, then its arguments, for example
        // "callLuaFunctionWithString 3 " for an empty answer to callback 3.
        return log("Cocos2dxLuaJavaBridge");
    }

    /** The lines logged under the tag, after the main looper ran. */
    static List<String> log(String tag) {
        // Idling first lets work that the bridge posted to the main thread run and log before the
        // lines are collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lines = new ArrayList<>();
        // ShadowLog keeps every line since the test began, not just new ones. Callers therefore
        // use contains or compare the whole list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startTakesLandscapeFromTheNativeFlagAndKeepsTheScreenOn() {
        // The launch must ask for sensor landscape and set FLAG_KEEP_SCREEN_ON on the window; both
        // checks read the activity directly.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void deviceFactsComeFromTheManifestBatteryAndWifi() throws Exception {
        assertEquals("3", AppActivity.getAppVersion(""));
        // Before any battery broadcast arrives, the level reads as -1.0.
        assertEquals("-1.0", AppActivity.getBattery(""));
        // The level is divided by the scale: 45 / 50 gives 0.9. The broadcast only counts once the
        // looper has delivered it.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.9", AppActivity.getBattery(""));

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // 192 is cast to byte because it is above 127. The four bytes are the address that the
        // getter must print in dotted form.
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 1, 23}));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        GameStart.launch(null);
        assertEquals("192.168.1.23", AppActivity.getLocalIpAddress());
    }

    @Test
    public void eachFixReachesLuaOnceAndNoProviderGivesAToast() {
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        AppActivity.getGpsAddress("");
        // asked again before a fix: the new listeners replace the waiting ones
        AppActivity.getGpsAddress("");
        // Registration has to happen before simulateLocation; otherwise the fix would find no
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.62);
        locations.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // A second identical fix must add nothing. The first fix ended the request, so the
        // expected list holds exactly one update, even though getGpsAddress was called twice.
        locations.simulateLocation(fix);
        // The global Lua function callGameScene gets the event name, then __KEY_VALUE__, then JSON
        // with lat 34.75 and lng 113.62.
        String update = "callLuaGlobalFunctionWithString callGameScene LocationUpdate__KEY_VALUE__"
                + "{\"result\": true, \"msg\": {\"lat\": 34.75, \"lng\": 113.62}}";
        assertEquals(List.of(update), lua());

        // a request still waiting for a fix ends with the game
        ActivityController<AppActivity> game = GameStart.launch(null);
        AppActivity.getGpsAddress("");
        shadowOf(Looper.getMainLooper()).idle();
        locations = shadowOf((LocationManager) game.get().getSystemService(Context.LOCATION_SERVICE));
        // A pending request holds two listeners on this manager. Destroying the activity must
        // remove them all.
        assertEquals(2, locations.getLocationUpdateListeners().size());
        game.pause().stop().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        // With both providers off, no request is made. A toast asks the user to turn location on.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        AppActivity.getGpsAddress("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开GPS和使用网络定位以提高精度", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrateRunsForTheGivenTime() {
        // "time" is in milliseconds: 300 here gives a 300 ms vibration.
        AppActivity.doVibrate("{\"time\": 300}");
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void restartSetsAnAlarmForTheLaunchIntentThenExits() {
        // The previous manager is restored in finally. Otherwise the blocking manager would
        // outlive the test and stop later exits.
        SecurityManager before = System.getSecurityManager();
        List<Integer> exits = GameStart.blockExit();
        long now = System.currentTimeMillis();
        try {
            AppActivity.restartApp();
        } finally {
            System.setSecurityManager(before);
        }
        // Exactly one exit, with status 0.
        assertEquals(List.of(0), exits);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // RTC alarm set about one second ahead. The window up to two seconds allows for the time
        // the call itself takes.
        assertTrue(alarm.triggerAtTime >= now + 1000 && alarm.triggerAtTime < now + 2000);
        // The alarm's pending intent must start this same activity again.
        assertEquals(activity.getComponentName(), shadowOf(alarm.operation).getSavedIntent().getComponent());
    }

    @Test
    public void clipboardAnswersTheCallbackWithItsTextOrEmpty() {
        // Before anything is set, callback 3 gets an empty value. The trailing space in its line
        // separates the id from that empty text.
        AppActivity.getPasteboardValue("", 3);
        AppActivity.setPasteboardValue("{\"value\": \"room 8848\"}");
        AppActivity.getPasteboardValue("", 4);
        List<String> lua = lua();
        assertTrue(lua.contains("callLuaFunctionWithString 3 "));
        assertTrue(lua.contains("callLuaFunctionWithString 4 room 8848"));
        // After answering, the callback id is released on the Lua side. Only id 4 is checked for
        // this.
        assertTrue(lua.contains("releaseLuaFunction 4"));
    }

    @Test
    public void openAppStartsTheNamedComponentOrThePackagesLaunchIntent() throws Exception {
        // With a class name given, exactly that component is started.
        AppActivity.openApp("{\"pkg\": \"com.example.club\", \"cls\": \"com.example.club.Room\"}");
        assertEquals(new ComponentName("com.example.club", "com.example.club.Room"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        // An empty "cls" falls back to the package's launch intent. That only resolves after
        // install has registered MainActivity with a MAIN/LAUNCHER filter.
        GameStart.install(activity, "com.example.club");
        AppActivity.openApp("{\"pkg\": \"com.example.club\", \"cls\": \"\"}");
        assertEquals(new ComponentName("com.example.club", "com.example.club.MainActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void settingsOpenByKeyAndReportNotificationsAndLocation() {
        // An empty argument opens the general settings screen. A "key" opens the Settings action
        // it names. The start happens on the main looper, so it is idled before reading.
        AppActivity.openSettings("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        AppActivity.openSettings("{\"key\": \"android.settings.LOCATION_SOURCE_SETTINGS\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        // Compared as exact strings, so the spacing must match, for example "result":true but
        // "gps": true.
        assertEquals("{\"result\":true, \"notification\":true, \"gps\": true}", AppActivity.checkSettings(""));
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // gps stays true while either provider is on. It turns false only when GPS and network are
        // both off.
        assertEquals("{\"result\":true, \"notification\":true, \"gps\": true}", AppActivity.checkSettings(""));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals("{\"result\":true, \"notification\":true, \"gps\": false}", AppActivity.checkSettings(""));
    }

    @Test
    public void changeScreenLocksPortraitOrLandscape() {
        // "v" locks portrait and "h" locks plain landscape, not the sensor landscape used at
        // start.
        AppActivity.changeScreen("{\"status\": \"v\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        AppActivity.changeScreen("{\"status\": \"h\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void toastShowsTheDefaultOrTheGivenText() {
        // An empty argument gives the default waiting text.
        AppActivity.showToast("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请稍等...", ShadowToast.getTextOfLatestToast());
        // A duration of 1 is Toast.LENGTH_LONG.
        AppActivity.showToast("{\"text\": \"等待玩家\", \"duration\": 1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("等待玩家", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void aLargeImageComesBackScaledDown() throws Exception {
        // 2400x1200 must come back as 800x400: the 2:1 shape is kept and each side is divided by
        // 3.
        BufferedImage image = new BufferedImage(2400, 1200, BufferedImage.TYPE_INT_RGB);
        // The fixed seed gives the same noise, and so the same JPEG, on every run.
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 2400; x++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = folder.newFile("wide.jpg");
        ImageIO.write(image, "jpg", file);
        // Takes a file path and returns an Android Bitmap that Robolectric decodes from the real
        // file.
        Bitmap bitmap = AppActivity.getCompressImage(file.getPath());
        assertEquals(800, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());
    }
}
