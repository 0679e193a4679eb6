/*
 * Schedules a daily reminder alarm and posts the reminder as a notification when it fires.
 * setServiceAlarm registers or cancels a repeating wake-up alarm whose PendingIntent starts this
 * service. isServiceAlarmOn checks whether that PendingIntent still exists, which works because
 * turning the alarm off cancels the PendingIntent itself. onHandleIntent builds a notification
 * from the saved reminder message with a bell sound, makes sure the channel exists, and posts it
 * only if notification permission is granted. Both static methods must build the PendingIntent
 * from the same Intent and request code so that they refer to the same one.
 */
package com.midelia.android.thirtydayfit.Stores.NotificationStore;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Splash.SplashScreenActivity;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, and stops itself
 * once its queue is empty.
 */
public class NotificationService extends IntentService {

    /**
     * TAG is used as the worker thread name, the log tag and the notification channel id.
     */
    private static final String TAG = "NotificationService";

    public NotificationService() {
        super(TAG);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, NotificationService.class);
    }

    /**
     * Only the hour and minute of the saved remind time are used; they are moved onto today's date
     * so the first trigger falls today at that clock time, or tomorrow once it has passed.
     */
    public static void setServiceAlarm(Context context, boolean isOn) {
        Log.d(TAG,"setServiceAlarm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(SettingPreferences.getPrefRemindTime(context));

        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);

        // Example: with a saved time of 07:30 and the clock at 22:00, today 07:30 is already past,
        // so the check below moves the trigger to 07:30 tomorrow. Seconds and milliseconds keep
        // their values from the current time.
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY,hours);
        calendar.set(Calendar.MINUTE,mins);
        // A trigger time in the past would fire the reminder at once.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent i = NotificationService.newIntent(context);
        // Request code 0 and this exact Intent identify the alarm, and isServiceAlarmOn must look
        // up the same pair.
        PendingIntent pi = PendingIntent.getService(context,0,i,PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isOn){
            // The system may shift an inexact alarm to batch it with others, and it then repeats
            // every 24 hours from the first trigger.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,pi);
        }else{
            alarmManager.cancel(pi);
            // Cancelling the PendingIntent removes it, so a later FLAG_NO_CREATE lookup returns
            // null and the alarm reads as off.
            pi.cancel();
        }
    }
    public static boolean isServiceAlarmOn(Context context) {
        Log.d(TAG,"isServiceAlarmOn");
        Intent i = NotificationService.newIntent(context);
        // FLAG_NO_CREATE returns null instead of creating a new PendingIntent.
        PendingIntent pi = PendingIntent.getService(context,0,i,PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pi != null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG,"onHandleIntent");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        Resources resources = getResources();
        Intent i = SplashScreenActivity.newIntent(this);
        // Tapping the notification opens the splash screen.
        PendingIntent pi = PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TAG)
                .setPriority(Notification.PRIORITY_MAX)
                .setTicker(resources.getString(R.string.app_name))
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setLargeIcon(bitmap)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(SettingPreferences.getPrefRemindMessage(this))
                .setContentIntent(pi)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setAutoCancel(true);

        // The URI points at the raw sound resource inside this app's own package.
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.boxingbell);
        builder.setSound(uri);
        // Android 8 and later post a notification only to a channel that exists, and take the
        // sound from the channel.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(TAG, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(resources.getString(R.string.app_name)).setSound(uri, null).build());
        Notification notification = builder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A fixed id of 0 means each reminder replaces any earlier one still showing.
        notificationManager.notify(0,notification);
    }
}
