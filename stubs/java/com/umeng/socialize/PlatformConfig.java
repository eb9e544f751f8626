// Stand-in for the Umeng share SDK's platform settings: keeps each platform's id and key.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> platforms = new EnumMap<>(SHARE_MEDIA.class);

    public static void setQQZone(String id, String key) {
        platforms.put(SHARE_MEDIA.QQ, new String[] {id, key});
    }

    public static void setSinaWeibo(String id, String key, String redirectUrl) {
        platforms.put(SHARE_MEDIA.SINA, new String[] {id, key, redirectUrl});
    }

    public static void setWeixin(String id, String key) {
        platforms.put(SHARE_MEDIA.WEIXIN, new String[] {id, key});
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[] {id, key});
    }

    /** The platform's app id, or null when it was not set. */
    public static String getAppId(SHARE_MEDIA platform) {
        String[] config = platforms.get(platform);
        return config == null ? null : config[0];
    }
}
