/*
 * Runs once per process, before any activity, and starts the Unicorn customer-service SDK with an
 * options object that DemoCache keeps for later changes.
 */
package org.cocos2dx.lua;

import android.app.Application;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.youju.mahjong.henan.R;

import org.cocos2dx.lua.utils.DemoCache;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //七鱼客服
        DemoCache.ysfOptions = new YSFOptions();
        Unicorn.init(this, getString(R.string.qiyu_app_key), DemoCache.ysfOptions);
    }
}
