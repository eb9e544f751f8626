/*
 * When the user opens a push notification, keeps its extra text in AppActivity's static field and
 * brings the game activity to the front.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/** Called by the push SDK when the user opens one of its notifications. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Read once by the game through getPushInfo.
            AppActivity.mPushArg = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            Intent game = new Intent(context, AppActivity.class);
            // A receiver has no activity task of its own, so Android requires this flag before
            // startActivity from its context.
            game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(game);
        }
    }
}
