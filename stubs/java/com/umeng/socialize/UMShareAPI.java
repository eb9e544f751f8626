// Stand-in for the Umeng share SDK: no share server. Sign-in and share start the platform's
// app for a result and answer the kept listener when that result comes back through
// onActivityResult; a platform whose app is not installed gets onError at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static UMShareAPI instance;

    /** Request code to {platform, listener} of each platform app started and not yet answered. */
    private final Map<Integer, Object[]> pending = new HashMap<>();
    private final Set<SHARE_MEDIA> signedIn = EnumSet.noneOf(SHARE_MEDIA.class);
    private int nextRequestCode = 10100;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Intent intent = launchIntent(activity, platform);
        if (intent == null) {
            listener.onError(platform, 0, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        intent.putExtra("app_id", PlatformConfig.getAppId(platform));
        start(activity, intent, platform, listener);
    }

    /**
     * The listener is never called in this stub, unlike Umeng, which reports the sign-out through
     * it.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Log.i("UMShareAPI", "deleteOauth " + platform + " signedIn=" + signedIn.remove(platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] started = pending.remove(requestCode);
        if (started == null) {
            return;
        }
        SHARE_MEDIA platform = (SHARE_MEDIA) started[0];
        boolean ok = resultCode == Activity.RESULT_OK;
        if (started[1] instanceof UMAuthListener) {
            UMAuthListener listener = (UMAuthListener) started[1];
            if (ok) {
                signedIn.add(platform);
                listener.onComplete(platform, 0, toMap(data));
            } else {
                listener.onCancel(platform, 0);
            }
        } else {
            UMShareListener listener = (UMShareListener) started[1];
            if (ok) {
                listener.onResult(platform);
            } else {
                listener.onCancel(platform);
            }
        }
    }

    /** The launch intent of the platform's app, or null when it is not installed. */
    static Intent launchIntent(Activity activity, SHARE_MEDIA platform) {
        return activity.getPackageManager().getLaunchIntentForPackage(platform.getAppPackage());
    }

    void start(Activity activity, Intent intent, SHARE_MEDIA platform, Object listener) {
        int requestCode = nextRequestCode++;
        pending.put(requestCode, new Object[] {platform, listener});
        activity.startActivityForResult(intent, requestCode);
    }

    private static Map<String, String> toMap(Intent data) {
        Map<String, String> map = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, String.valueOf(extras.get(key)));
            }
        }
        return map;
    }
}
