// Stand-in for the Umeng common SDK: no server. It logs the initialisation it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    /**
     * Context and pushSecret are unused in this stub, unlike in Umeng.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
