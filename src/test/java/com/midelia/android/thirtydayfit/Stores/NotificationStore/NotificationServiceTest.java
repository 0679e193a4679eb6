/*
 * Robolectric tests for the reminder alarm: runAlarm builds NotificationService and calls
 * onHandleIntent directly, then the shadow NotificationManager shows what was posted. One test
 * grants POST_NOTIFICATIONS and checks the posted notification's title, text, tap target,
 * PendingIntent flag and channel; the other denies the permission and expects nothing to be
 * posted.
 */
package com.midelia.android.thirtydayfit.Stores.NotificationStore;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Splash.SplashScreenActivity;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Runs the handler on the test thread rather than on a worker, so every notification is
     * already posted when runAlarm returns.
     */
    private void runAlarm() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleIntent(NotificationService.newIntent(context));
    }

    @Test
    public void theAlarmPostsTheReminderThatOpensTheApp() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The stored reminder message must become the notification text unchanged.
        SettingPreferences.setPrefRemindMessage(context, "Go train");

        runAlarm();

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals("Go train", shadowOf(notification).getContentText());
        // Tapping the notification opens SplashScreenActivity, read from the intent saved in the
        // PendingIntent's shadow.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent without a mutability flag.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // Android 8 and later drop a notification whose channel does not exist.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void withoutThePermissionNothingIsPosted() {
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);

        runAlarm();

        // Zero notifications; runAlarm must also return without throwing when the permission is
        // missing.
        assertEquals(0, notifications.size());
    }
}
