/*
 * Robolectric tests for the bridge calls built on outside SDKs. Each test launches with a
 * youjumahjong link carrying arg=room42. A call meant for another app is checked by taking the
 * activity the game started and feeding a result back, as that app would, through answer. Lua
 * callbacks and SDK log lines are read with the helpers from AppActivityTest.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppActivityTest.log;
import static org.cocos2dx.lua.AppActivityTest.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The jobs that go through the SDK stand-ins: links, analytics, sign-in, share, push, service. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * The package that sign-in and share calls target. A test installs it only where a call must
     * reach it.
     */
    private static final String WECHAT = "com.tencent.mm";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void launch() {
        // The link's arg value, room42, is what getMlinkInfo returns first.
        controller = GameStart.launch("youjumahjong://open?arg=room42");
        activity = controller.get();
    }

    /** The platform app that the stand-in started answers, as the user left it. */
    private Intent answer(int resultCode, Intent data) {
        // Idling first lets the start posted by the call happen, so getNextStartedActivity finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The result goes back against the intent the game started. The second idle lets the
        // resulting callback reach Lua.
        shadowOf(activity).receiveResult(asked, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    @Test
    public void linkArgumentIsReadOnce() {
        // The value is consumed by the read: a second read gives "".
        assertEquals("room42", AppActivity.getMlinkInfo(""));
        assertEquals("", AppActivity.getMlinkInfo(""));
        // A new link arriving while the game is in the background replaces the value, so club7 is
        // read next.
        controller.pause().stop().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("youjumahjong://open?arg=club7")));
        controller.restart().resume();
        assertEquals("club7", AppActivity.getMlinkInfo(""));
    }

    @Test
    public void analyticsLogsEachSessionUnderItsConfig() {
        // The config keys are given exactly as the call expects them.
        AppActivity.umengAnalyticsInit("{\"appkey\": \"5a1b\", \"channal\": \"henan\"}");
        // Pause then resume logs an end and then a start, both tagged with the config. The
        // launch's own resume came before init, so only these two lines exist.
        controller.pause().resume();
        assertEquals(List.of("session end AppActivity appkey=5a1b channel=henan",
                "session start AppActivity appkey=5a1b channel=henan"), log("UMGameAgent"));
    }

    @Test
    public void signInAsksThePlatformAppAndItsAnswerReachesTheCallback() throws Exception {
        // The callback id is the second argument, so each call's answer can be found by its id.
        AppActivity.umengShareInit("{\"wechatID\": \"wx01\", \"wechatKey\": \"k01\"}");
        AppActivity.umengAuthorizeLanuch("{\"platform\": \"Wechat\"}", 11);
        // Without the package installed, the call fails at once with reason "error" and the
        // exception text in errorInfo.
        assertTrue(lua().contains("callLuaFunctionWithString 11 {\"result\": false, \"reason\": \"error\", \"platform\": \"Wechat\", "
                + "\"errorInfo\": \"0, java.lang.IllegalStateException: WEIXIN app is not installed\"}"));

        GameStart.install(activity, WECHAT);
        AppActivity.umengAuthorizeLanuch("{\"platform\": \"Wechat\"}", 12);
        // With RESULT_OK, the answer's extras come back as the JSON "body", for example
        // {"name":"player1"}.
        Intent asked = answer(Activity.RESULT_OK, new Intent().putExtra("name", "player1"));
        assertEquals(WECHAT, asked.getComponent().getPackageName());
        assertEquals("wx01", asked.getStringExtra("app_id"));
        assertTrue(lua().contains("callLuaFunctionWithString 12 {\"result\": true, \"platform\": \"Wechat\", \"body\": {\"name\":\"player1\"}}"));

        // The package stays installed from the step before, so this call reaches the app again.
        AppActivity.umengAuthorizeLanuch("{\"platform\": \"Wechat\"}", 13);
        // A cancelled answer with no data gives reason "cancel" and errorInfo "0".
        answer(Activity.RESULT_CANCELED, null);
        assertTrue(lua().contains("callLuaFunctionWithString 13 {\"result\": false, \"reason\": \"cancel\", \"platform\": \"Wechat\", \"errorInfo\": \"0\"}"));
    }

    @Test
    public void sharesReachThePlatformAppWithTheirContent() throws Exception {
        GameStart.install(activity, WECHAT);
        // The two %s are the platform and the share type. For Web shares the screenshot stays
        // empty.
        String share = "{\"platform\": \"%s\", \"type\": \"%s\", \"title\": \"三缺一\", \"content\": \"快来\", "
                + "\"url\": \"https://example.com/room/8\", \"screenshot\": \"\", \"oriWxGameId\": \"gh_01\"}";
        // A Timeline Web share must carry the page address and the title as media extras.
        AppActivity.umengShareLaunch(String.format(share, "Timeline", "Web"), 21);
        Intent web = answer(Activity.RESULT_OK, null);
        assertEquals("https://example.com/room/8", web.getStringExtra("media_url"));
        assertEquals("三缺一", web.getStringExtra("media_title"));

        File screenshot = folder.newFile("screenshot.png");
        ImageIO.write(new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB), "png", screenshot);
        // A Screenshot share points "screenshot" at a real 320x160 PNG.
        AppActivity.umengShareLaunch(String.format(share, "Wechat", "Screenshot").replace("\"screenshot\": \"\"",
                "\"screenshot\": \"" + screenshot + "\""), 22);
        Intent image = answer(Activity.RESULT_CANCELED, null);
        assertEquals("快来", image.getStringExtra(Intent.EXTRA_TEXT));
        // The image keeps its width of 320, while the thumbnail is scaled down to 48 wide.
        assertEquals(320, image.<Bitmap>getParcelableExtra("media_image").getWidth());
        assertEquals(48, image.<Bitmap>getParcelableExtra("media_thumb").getWidth());

        // A Wxgame share sends oriWxGameId as media_user_name.
        AppActivity.umengShareLaunch(String.format(share, "Wxgame", "Web"), 23);
        assertEquals("gh_01", answer(Activity.RESULT_OK, null).getStringExtra("media_user_name"));

        // Each id's outcome follows its answer: 21 and 23 were answered OK, so true; 22 was
        // cancelled, so false with "cancel".
        List<String> lua = lua();
        assertTrue(lua.contains("callLuaFunctionWithString 21 {\"result\": true, \"platform\": \"Timeline\"}"));
        assertTrue(lua.contains("callLuaFunctionWithString 22 {\"result\": false, \"reason\": \"cancel\", \"platform\": \"Wechat\"}"));
        assertTrue(lua.contains("callLuaFunctionWithString 23 {\"result\": true, \"platform\": \"Wxgame\"}"));
    }

    @Test
    public void pushGivesARegistrationIdAndTheOpenedNotificationsExtraOnce() {
        // The ID is empty before umengPushInit and non-empty once init and the looper have run.
        assertEquals("", AppActivity.umengPushGetID(""));
        AppActivity.umengPushInit("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("", AppActivity.umengPushGetID(""));

        // Delivered to PushReceiver, which stores the extra and starts AppActivity. Both effects
        // are checked below.
        activity.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"room\": \"8848\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second read gives "": the extra is handed out only once.
        assertEquals("{\"room\": \"8848\"}", AppActivity.getPushInfo(""));
        assertEquals("", AppActivity.getPushInfo(""));
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceOpensWithTheUserAndAvatarThatWereSet() {
        // The user id, profile fields and avatar that every later conversation carries, until
        // deleteAuthor.
        AppActivity.wyqyInit("{\"FaceUrl\": \"https://example.com/face.png\", \"LocalVersion\": \"3\", "
                + "\"UserID\": \"10086\", \"Name\": \"张三\", \"Phone\": \"13800000000\"}");
        AppActivity.openConversation("");
        // An intent with the Unicorn notification extra reopens the conversation with the same
        // user, so the third log line must equal the second.
        controller.newIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN", ""));
        controller.pause().resume();
        // Logs "logout". The next open then has user=null.
        AppActivity.deleteAuthor("");
        AppActivity.openConversation("");
        List<String> service = log("Unicorn");
        assertEquals(5, service.size());
        // The first line is the SDK start from GameApplication, using the key from string
        // resources.
        assertEquals("init appKey=set-the-customer-service-app-key", service.get(0));
        assertTrue(service.get(1).contains("user=10086 [{"));
        assertTrue(service.get(1).contains("\"value\":\"张三\""));
        assertTrue(service.get(1).endsWith("rightAvatar=https://example.com/face.png"));
        assertEquals(service.get(1), service.get(2));
        assertEquals("logout", service.get(3));
        assertTrue(service.get(4).contains("user=null"));
    }
}
