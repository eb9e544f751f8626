// Stand-in for the Umeng analytics SDK: no analytics server. It keeps the configuration it is
// started with; UMGameAgent logs each session under it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    static UMAnalyticsConfig config;

    public enum EScenarioType { E_UM_NORMAL }

    public static class UMAnalyticsConfig {
        public final String appKey;
        public final String channelId;
        public final EScenarioType scenarioType;

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType) {
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        config = analyticsConfig;
        Log.i("MobclickAgent", "start appkey=" + config.appKey + " channel=" + config.channelId + " scenario=" + config.scenarioType);
    }

    /** The configuration given to startWithConfigure, or null before it. */
    public static UMAnalyticsConfig getConfig() {
        return config;
    }
}
