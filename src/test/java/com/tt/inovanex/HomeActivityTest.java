/*
 * Robolectric tests check that launching the activity posts the controls notification with id 1,
 * that its buttons toggle the play icon or cancel it, and that tapping it opens the activity.
 * Clicks are made on views inflated from the notification's RemoteViews, then the main looper is
 * drained so the broadcast is delivered before the notification is read back.
 */
package com.tt.inovanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = context.getSystemService(NotificationManager.class);

    /**
     * Builds and runs the activity through its lifecycle, then returns the posted notification
     * with id 1, or null if there is none.
     */
    private Notification start() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Inflates the views, clicks the given button and idles the main looper so the broadcast
     * reaches the receiver before the notification is fetched again.
     */
    private Notification click(RemoteViews views, int id) {
        views.apply(context, null).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Reads which drawable resource the inflated image view was created from.
     */
    private int icon(RemoteViews views, int id) {
        ImageView view = views.apply(context, null).findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startPostsControlsNotificationOnTheOnlyChannel() {
        // Creates three channels under older ids; the assertions below expect them gone, leaving
        // only the channel the notification uses.
        for (String old : new String[]{"channel-thecabinnfm.radio", "channel-thecabinnfm.radio-new", "channel-thecabinnfm.radio-final"}) {
            manager.createNotificationChannel(new NotificationChannel(old, old, NotificationManager.IMPORTANCE_HIGH));
        }
        Notification notification = start();
        assertEquals(1, shadowOf(manager).size());
        assertEquals("channel-thecabinnfm.radio-ok", notification.getChannelId());
        assertEquals(1, manager.getNotificationChannels().size());
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("channel-thecabinnfm.radio-ok").getImportance());
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        assertEquals(R.layout.notification_expanded, notification.bigContentView.getLayoutId());
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags);
    }

    @Test
    public void playButtonsFlipTheIconInBothViews() {
        Notification notification = start();
        assertEquals(R.drawable.botonplay, icon(notification.contentView, R.id.notification_play));
        // The play flag starts false, so the first click switches both views to the pause icon and
        // the second click switches them back.
        notification = click(notification.contentView, R.id.notification_play);
        assertEquals(R.drawable.iconopausa, icon(notification.contentView, R.id.notification_play));
        assertEquals(R.drawable.iconopausa, icon(notification.bigContentView, R.id.notification_expanded_play));
        notification = click(notification.bigContentView, R.id.notification_expanded_play);
        assertEquals(R.drawable.botonplay, icon(notification.contentView, R.id.notification_play));
    }

    @Test
    public void closeButtonsCancelTheNotification() {
        // Each freshly posted notification is closed through the same button id in both layouts; a
        // null result means it was cancelled.
        assertNull(click(start().contentView, R.id.notification_expanded_close));
        assertNull(click(start().bigContentView, R.id.notification_expanded_close));
    }

    @Test
    public void tapOpensHomeActivity() throws Exception {
        start().contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
