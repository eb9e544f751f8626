// Stand-in for the Umeng game analytics agent: no analytics server. It logs the start and the
// end of each session under the configuration that MobclickAgent was started with.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    public static void onResume(Context context) {
        log("session start", context);
    }

    public static void onPause(Context context) {
        log("session end", context);
    }

    private static void log(String event, Context context) {
        MobclickAgent.UMAnalyticsConfig config = MobclickAgent.getConfig();
        if (config == null) {
            return;
        }
        Log.i("UMGameAgent", event + " " + context.getClass().getSimpleName() + " appkey=" + config.appKey + " channel=" + config.channelId);
    }
}
