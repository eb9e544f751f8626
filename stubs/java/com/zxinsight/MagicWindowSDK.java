// Stand-in for the MagicWindow deep-link SDK: no link server. It keeps the configuration.
package com.zxinsight;

import android.util.Log;

public class MagicWindowSDK {
    static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
        Log.i("MagicWindowSDK", "initSDK debug=" + config.debugModel + " pageTrackWithFragment="
                + config.pageTrackWithFragment + " sharePlatform=" + config.sharePlatform);
    }
}
