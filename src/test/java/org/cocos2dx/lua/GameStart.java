/*
 * A runnable player rather than a check. play launches AppActivity from the launcher intent, then
 * takes the calls file line by line. Some lines make the harness act as the phone or the user;
 * every other line calls a public static AppActivity method by reflection, as the Lua side would.
 * After each line it idles the main looper and prints only what changed: orientation, vibration,
 * toast, pay page and started activities. The run stops when the game calls System.exit. The
 * static helpers are shared with the other test classes.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import org.cocos2dx.lua.utils.WebViewUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The start: launches the game from the manifest's launcher intent, as a phone would, and plays
 * the engine's Lua side from a calls file (see the README for its lines).
 * Run: mvn -q test -Dtest=GameStart -Dcalls=FILE [-Ddata=URI]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void play() throws Exception {
        // Log lines, the Lua bridge calls among them, go to standard output, so they appear in
        // between the "> line" echoes.
        ShadowLog.stream = System.out;
        // the phone plays any sound file it is given, for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AppActivity> controller = launch(System.getProperty("data"));
        AppActivity activity = controller.get();
        ShadowActivity game = shadowOf(activity);
        // restartApp ends the game's process: the run reports that and ends there
        List<Integer> exits = blockExit();
        // started is the last activity the game started, which the next "answer" replies to. toast
        // and page hold the last ones printed, so that only changes are printed.
        Intent started = null;
        Toast toast = null;
        String page = null;
        int orientation = activity.getRequestedOrientation();
        System.out.println("requested orientation " + orientation);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        long vibration = 0;
        // Blank lines and lines starting with # are skipped. Every other line runs in file order.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three words: the command, its first argument, and the rest kept whole. For
            // example "broadcast ACTION level=45 scale=50" gives the extras "level=45 scale=50".
            String[] word = line.trim().split(" +", 3);
            String extras = word.length > 2 ? word[2] : "";
            switch (word[0]) {
                case "wait":
                    // Blocks this thread for real time, so work on other threads can go on. The
                    // main looper is only idled after the wait.
                    Thread.sleep(Long.parseLong(word[1]));
                    break;
                case "install":
                    install(activity, word[1]);
                    break;
                case "answer":
                    // "ok" gives RESULT_OK and any other word gives RESULT_CANCELED. started is
                    // still null if no activity has been started yet.
                    game.receiveResult(started, word[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                            withExtras(new Intent(), extras));
                    break;
                case "broadcast":
                    activity.sendBroadcast(withExtras(new Intent(word[1]), extras));
                    break;
                case "newintent":
                    // word[1] is the data URI, or "-" for none.
                    Intent intent = withExtras(new Intent(), extras);
                    // from the notification shade or another app: the game goes to the background first
                    controller.pause().stop().newIntent(word[1].equals("-") ? intent : intent.setData(Uri.parse(word[1])));
                    controller.restart().resume();
                    break;
                case "background":
                    // the user leaves the game and comes back to it
                    controller.pause().stop().restart().resume();
                    break;
                case "fix":
                    // For example "fix network 34.75,113.62": word[1] is the provider and word[2]
                    // is "lat,lng".
                    Location fix = new Location(word[1]);
                    fix.setLatitude(Double.parseDouble(word[2].split(",")[0]));
                    fix.setLongitude(Double.parseDouble(word[2].split(",")[1]));
                    shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                    break;
                default:
                    // Split on "|" into at most three parts: the name, a string argument and an
                    // int callback id. For example "getPasteboardValue||3" calls it with ("", 3),
                    // and "restartApp" with no arguments. The id is trimmed; the string argument
                    // is not.
                    String[] call = line.split("\\|", 3);
                    Method method = method(call.length - 1, call[0]);
                    // The argument count comes from the method found, so parts beyond what that
                    // method takes are ignored.
                    Object result = method.getParameterCount() == 2
                            ? method.invoke(null, call[1], Integer.parseInt(call[2].trim()))
                            : method.getParameterCount() == 1 ? method.invoke(null, call[1]) : method.invoke(null);
                    // Void methods print nothing. A Bitmap is printed as its size, such as
                    // 800x400.
                    if (method.getReturnType() != void.class) {
                        System.out.println(call[0] + " returned " + (result instanceof Bitmap
                                ? ((Bitmap) result).getWidth() + "x" + ((Bitmap) result).getHeight() + " bitmap" : result));
                    }
            }
            // Idling after every line lets posted work land before the checks below read the
            // device.
            shadowOf(Looper.getMainLooper()).idle();
            // An exit recorded by blockExit ends the run. The line shows the status and, if an
            // alarm was set, how many ms remain and the intent it will start.
            if (!exits.isEmpty()) {
                ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
                System.out.println("process ended, exit " + exits.get(0) + (alarm == null ? "" : "; alarm in "
                        + (alarm.triggerAtTime - System.currentTimeMillis()) + " ms starts " + shadowOf(alarm.operation).getSavedIntent()));
                return;
            }
            // Prints only on change, compared with the last value printed.
            if (activity.getRequestedOrientation() != orientation) {
                orientation = activity.getRequestedOrientation();
                System.out.println("requested orientation " + orientation);
            }
            if (vibrator.getMilliseconds() != vibration) {
                vibration = vibrator.getMilliseconds();
                System.out.println("vibrating " + vibration + " ms");
            }
            // Compared by identity: a new toast with the same text still counts as a change.
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
            // getWebView must be non-null here, so initWebView has to have run by the end of the
            // launch.
            if (!Objects.equals(WebViewUtil.getInstance().getWebView().getUrl(), page)) {
                page = WebViewUtil.getInstance().getWebView().getUrl();
                System.out.println("pay WebView loaded " + page);
            }
            // Drains every start queued since the last line. When the queue is empty, started
            // holds the last one printed.
            for (Intent next; (next = game.getNextStartedActivity()) != null; started = next) {
                System.out.println("started " + next + " " + next.getExtras());
            }
        }
        // Reached only when the file ends without an exit.
        controller.pause().stop().destroy();
    }

    /** Lets the JVM end again, also after a call that crashed the game. */
    @After
    public void allowExit() {
        // Runs even after a failed or crashed call, so a blocking manager never outlives the test.
        System.setSecurityManager(null);
    }

    /** The bridge's method: (String, int), (String), or with no parameter. */
    private static Method method(int arguments, String name) throws NoSuchMethodException {
        // getMethods lists public methods, inherited ones included. With two arguments only a
        // two-parameter method matches; with fewer, any method taking no more than were given.
        for (Method method : AppActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() <= arguments
                    && (arguments < 2 || method.getParameterCount() == 2)) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Makes System.exit record its status and throw instead of ending the JVM. */
    static List<Integer> blockExit() {
        List<Integer> exits = new ArrayList<>();
        // Every other permission is allowed. This keeps the game's own work and the later
        // setSecurityManager(null) from being refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before the throw, so the caller sees the exit even though
                // the throw unwinds the call that made it.
                exits.add(status);
                throw new SecurityException("the game's process ends");
            }
        });
        return exits;
    }

    /** Builds AppActivity from the manifest's launcher intent, with the given data URI, through onResume. */
    static ActivityController<AppActivity> launch(String data) {
        Context app = RuntimeEnvironment.getApplication();
        // The same intent the launcher would send, as the manifest declares it. With null data it
        // is left unchanged.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /** Makes the device have an app with a launcher activity. */
    static void install(Context context, String pkg) throws Exception {
        // getLaunchIntentForPackage(pkg) resolves to this component only through the MAIN/LAUNCHER
        // filter added below.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // IfNotPresent, so installing the same package twice does not fail.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Adds extras given as "key=value key=value"; whole numbers become int extras. */
    static Intent withExtras(Intent intent, String extras) {
        // An empty string splits to one empty pair, and a pair with no "=" is skipped, so neither
        // adds an extra. A value is split only at its first "=", so it may itself contain "=".
        for (String pair : extras.split(" +")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                // "level=45" becomes an int and "name=player1" a String. A digit run beyond int
                // range still matches, and parseInt then throws NumberFormatException.
                if (keyValue[1].matches("-?\\d+")) {
                    intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1]));
                } else {
                    intent.putExtra(keyValue[0], keyValue[1]);
                }
            }
        }
        return intent;
    }
}
