/*
 * Posts a notification with play and close buttons and reacts to their broadcasts. A static flag
 * holds the play state: a play broadcast flips it and reposts the notification, while a close
 * broadcast cancels it.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.tt.inovanex.utils.NotificationUtils;

public class MyBroadcast extends BroadcastReceiver {

    public static final String ACTION_PLAY = "com.tt.inovanex.PLAY";
    public static final String ACTION_CLOSE = "com.tt.inovanex.CLOSE";

    /**
     * Static so the state outlives each receiver instance; false until the first play broadcast.
     */
    private static boolean play;

    public static void showNotification(Context context) {
        NotificationUtils.showControlsNotification(context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                context.getString(R.string.app_name), context.getString(R.string.notification_subtitle),
                play, ACTION_PLAY, ACTION_CLOSE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PLAY.equals(intent.getAction())) {
            play = !play;
            showNotification(context);
        } else if (ACTION_CLOSE.equals(intent.getAction())) {
            NotificationUtils.cancelControlNotification(context);
        }
    }
}
