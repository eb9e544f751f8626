// Stand-in for the MagicWindow deep-link router: no link server, so there is no deferred
// link. Links reach the app through its own intent filter.
package com.zxinsight;

import android.content.Context;
import android.util.Log;

public class MLink {
    private static MLink instance;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    public void registerWithAnnotation(Context context) {
        Log.i("MLink", "registerWithAnnotation " + context.getClass().getName());
    }

    public void deferredRouter() {
        Log.i("MLink", "deferredRouter: no link server, no deferred link");
    }
}
