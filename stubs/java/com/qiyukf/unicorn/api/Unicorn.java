// Stand-in for the Qiyu customer-service SDK: no service server and no chat screen. It keeps
// the options it was started with and the user that setUserInfo gives, and logs what the
// service screen would open with.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";
    private static String appKey;
    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    public static void init(Context context, String key, YSFOptions ysfOptions) {
        appKey = key;
        options = ysfOptions;
        Log.i(TAG, "init appKey=" + appKey);
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void logout() {
        userInfo = null;
        Log.i(TAG, "logout");
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        String avatar = options == null || options.uiCustomization == null ? null : options.uiCustomization.rightAvatar;
        Log.i(TAG, "openServiceActivity title=" + title
                + " source=" + source.uri + "|" + source.title + "|" + source.custom
                + " user=" + (userInfo == null ? null : userInfo.userId + " " + userInfo.data)
                + " rightAvatar=" + avatar);
    }
}
