// Stand-in for the MagicWindow SDK's page sessions: logs what its server would be told.
package com.zxinsight;

import android.content.Context;
import android.util.Log;

public class Session {

    public static void onResume(Context context) {
        Log.i("Session", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("Session", "onPause " + context.getClass().getSimpleName());
    }
}
