/*
 * Posts one ongoing media-control notification whose play/pause and close buttons send broadcasts
 * to MyBroadcast, and whose body opens HomeActivity when tapped. The compact and expanded layouts
 * are filled from the same arguments, so both show the same text, image and play state. On Android
 * O and later it first creates a silent low-importance channel and deletes older channel ids. Each
 * call reposts under one fixed ID, replacing the previous notification, and
 * cancelControlNotification removes it by that ID.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {

    /**
     * Evaluates once at class load to 1, since the new AtomicInteger is discarded; every show and
     * cancel therefore uses ID 1.
     */
    private final static int NOTIFICATION_ID = new AtomicInteger(0).incrementAndGet();

    public static void showControlsNotification(Context context, Bitmap image, String line1, String line2, boolean play
            , String playAction, String closeAction) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent playIntent = new Intent(context, MyBroadcast.class).setAction(playAction);
        Intent closeIntent = new Intent(context, MyBroadcast.class).setAction(closeAction);
        // The request codes (100 and 200) and the actions differ, so the two PendingIntents never
        // match each other and each button delivers its own action.
        PendingIntent playPending = PendingIntent.getBroadcast(context, 100, playIntent, 0);
        PendingIntent closePending = PendingIntent.getBroadcast(context, 200, closeIntent, 0);
        Intent homeIntent = new Intent(context, HomeActivity.class);
        PendingIntent resIntent = PendingIntent.getActivity(context, 0, homeIntent, 0);

        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel-thecabinnfm.radio-ok";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notificaciones Barra", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            // Creating a channel that already exists does not reset it, so this can run on every
            // show.
            notificationManager.createNotificationChannel(channel);

            // Remove the other channel ids so only the current one remains
            try {
                notificationManager.deleteNotificationChannel("channel-thecabinnfm.radio");
            } catch (Exception e) {
                Log.e("nico", "error borrando canal", e);
            }

            // Each deletion has its own try, so a failure on one id still lets the later deletions
            // run and the notification still posts.
            try {
                notificationManager.deleteNotificationChannel("channel-thecabinnfm.radio-new");
            } catch (Exception e) {
                Log.e("nico", "error borrando canal 2", e);
            }

            try {
                notificationManager.deleteNotificationChannel("channel-thecabinnfm.radio-final");
            } catch (Exception e) {
                Log.e("nico", "error borrando canal 3", e);
            }
        }

        // This id must equal CHANNEL_ID above, or on O and later the notification would target a
        // channel that was never created.
        Notification notification = new NotificationCompat.Builder(context,"channel-thecabinnfm.radio-ok")
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(resIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContent(buildRemoteView(context, image, line1, line2, play, playPending, closePending))
                .setCustomBigContentView(buildExpandedRemoteView(context, image, line1, line2, play, playPending, closePending))
                .setOngoing(true)
                .build();
        // This assignment replaces every flag that build() set with FLAG_ONGOING_EVENT alone,
        // keeping the notification non-dismissable.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static RemoteViews buildExpandedRemoteView(Context context, Bitmap image, String line1, String line2, boolean play, PendingIntent playPending, PendingIntent closePending) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        view.setTextViewText(R.id.notification_line_one, line1);
        view.setTextViewText(R.id.notification_line_two, line2);
        // When play is true the button shows the pause drawable; otherwise it shows the play
        // drawable.
        view.setImageViewResource(R.id.notification_expanded_play, play ? R.drawable.iconopausa : R.drawable.botonplay);
        view.setImageViewBitmap(R.id.notification_image, image);
        view.setOnClickPendingIntent(R.id.notification_expanded_play, playPending);
        view.setOnClickPendingIntent(R.id.notification_expanded_close, closePending);
        return view;
    }

    private static RemoteViews buildRemoteView(Context context, Bitmap image, String line1, String line2, boolean play, PendingIntent playPending, PendingIntent closePending) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification);
        view.setTextViewText(R.id.notification_line_one, line1);
        view.setTextViewText(R.id.notification_line_two, line2);
        view.setImageViewResource(R.id.notification_play, play ? R.drawable.iconopausa : R.drawable.botonplay);
        view.setImageViewBitmap(R.id.notification_image, image);
        view.setOnClickPendingIntent(R.id.notification_play, playPending);
        // The compact layout binds its close click to the notification_expanded_close id, the same
        // id the expanded layout uses.
        view.setOnClickPendingIntent(R.id.notification_expanded_close, closePending);
        return view;
    }

    public static void cancelControlNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same fixed ID, so this removes whatever showControlsNotification last posted;
        // the channel itself is left in place.
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
