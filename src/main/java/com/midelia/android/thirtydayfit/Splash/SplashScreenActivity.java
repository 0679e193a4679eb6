/*
 * On first launch this seeds default preferences, five timer presets and a 17:00 reminder time,
 * then clears the first-time flag so seeding happens once. On every launch it then starts or
 * cancels the notification alarm to match the reminder preference, and creates the billing and
 * sound singletons early. It appends a day record when there are none, or when today is later than
 * the last one. A background thread then waits about one second and opens the main screen, unless
 * the splash was paused and so already finished.
 */
package com.midelia.android.thirtydayfit.Splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.BillingStore.BillingStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DayItem.DayItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.NotificationStore.NotificationService;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;
import com.midelia.android.thirtydayfit.Stores.SoundStore.SoundStore;

import java.util.Calendar;
import java.util.Date;

public class SplashScreenActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";
    /**
     * Splash length in milliseconds; the thread below waits in 100 ms steps, so 1000 means ten
     * sleeps.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * Factory for the Intent that opens this screen, taking the caller's context.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, SplashScreenActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if (SettingPreferences.getPrefIsFirstTime(this)) {
            SettingPreferences.setPrefIsSoundOn(this, true);
            SettingPreferences.setPrefIsRemindOn(this, true);

            TypeItem typeItem;

            // Each preset sets every field with the same setter calls and only differs in name,
            // round count, round length and rest; e.g. Classic Boxing is 12 rounds of 180 s with
            // 60 s rest, Muay Thai 5 rounds of 180 s with 120 s rest.
            typeItem = new TypeItem();
            typeItem.setmName("Classic Boxing");
            typeItem.setTimeOfPrepare(5);
            typeItem.setPrepareColor(0);
            typeItem.setNumOfRounds(12);
            typeItem.setTimeOfRound(180);
            typeItem.setRoundColor(1);
            typeItem.setRoundSound(3);
            typeItem.setTimeOfRoundEndWarning(10);
            typeItem.setRoundEndWarningSound(2);
            typeItem.setInnerRoundAlertTime(0);
            typeItem.setInnerRoundSound(9);
            typeItem.setTimeOfRest(60);
            typeItem.setRestColor(3);
            typeItem.setTimeOfRestEndWarning(10);
            typeItem.setRestEndWarningSound(2);
            DataStore.getInstance(this).addTypeItem(typeItem);

            typeItem = new TypeItem();
            typeItem.setmName("MMA");
            typeItem.setTimeOfPrepare(5);
            typeItem.setPrepareColor(0);
            typeItem.setNumOfRounds(5);
            typeItem.setTimeOfRound(300);
            typeItem.setRoundColor(1);
            typeItem.setRoundSound(3);
            typeItem.setTimeOfRoundEndWarning(10);
            typeItem.setRoundEndWarningSound(2);
            typeItem.setInnerRoundAlertTime(0);
            typeItem.setInnerRoundSound(9);
            typeItem.setTimeOfRest(60);
            typeItem.setRestColor(3);
            typeItem.setTimeOfRestEndWarning(10);
            typeItem.setRestEndWarningSound(2);
            DataStore.getInstance(this).addTypeItem(typeItem);
            
            
            typeItem = new TypeItem();
            typeItem.setmName("Amateur Boxing");
            typeItem.setTimeOfPrepare(5);
            typeItem.setPrepareColor(0);
            typeItem.setNumOfRounds(4);
            typeItem.setTimeOfRound(180);
            typeItem.setRoundColor(1);
            typeItem.setRoundSound(3);
            typeItem.setTimeOfRoundEndWarning(10);
            typeItem.setRoundEndWarningSound(2);
            typeItem.setInnerRoundAlertTime(0);
            typeItem.setInnerRoundSound(9);
            typeItem.setTimeOfRest(60);
            typeItem.setRestColor(3);
            typeItem.setTimeOfRestEndWarning(10);
            typeItem.setRestEndWarningSound(2);
            DataStore.getInstance(this).addTypeItem(typeItem);

            typeItem = new TypeItem();
            typeItem.setmName("Muay Thai");
            typeItem.setTimeOfPrepare(5);
            typeItem.setPrepareColor(0);
            typeItem.setNumOfRounds(5);
            typeItem.setTimeOfRound(180);
            typeItem.setRoundColor(1);
            typeItem.setRoundSound(3);
            typeItem.setTimeOfRoundEndWarning(10);
            typeItem.setRoundEndWarningSound(2);
            typeItem.setInnerRoundAlertTime(0);
            typeItem.setInnerRoundSound(9);
            typeItem.setTimeOfRest(120);
            typeItem.setRestColor(3);
            typeItem.setTimeOfRestEndWarning(10);
            typeItem.setRestEndWarningSound(2);
            DataStore.getInstance(this).addTypeItem(typeItem);

            typeItem = new TypeItem();
            typeItem.setmName("Kick Boxing");
            typeItem.setTimeOfPrepare(5);
            typeItem.setPrepareColor(0);
            typeItem.setNumOfRounds(3);
            typeItem.setTimeOfRound(180);
            typeItem.setRoundColor(1);
            typeItem.setRoundSound(3);
            typeItem.setTimeOfRoundEndWarning(10);
            typeItem.setRoundEndWarningSound(2);
            typeItem.setInnerRoundAlertTime(0);
            typeItem.setInnerRoundSound(9);
            typeItem.setTimeOfRest(60);
            typeItem.setRestColor(3);
            typeItem.setTimeOfRestEndWarning(10);
            typeItem.setRestEndWarningSound(2);
            DataStore.getInstance(this).addTypeItem(typeItem);

            SettingPreferences.setPrefIsFirstTime(this, false);

            // Default reminder time is 17:00:00.000 on the current date; only the time-of-day part
            // is stored through setPrefRemindTime.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 17);
            calendar.set(Calendar.MINUTE, 0);// for 0 min
            calendar.set(Calendar.SECOND, 0);// for 0 sec
            calendar.set(Calendar.MILLISECOND, 0);

            Date time = calendar.getTime();
            SettingPreferences.setPrefRemindTime(this, time);

        }

        // Keeps the alarm in step with the preference: it is started only when reminders are on
        // and it is not already set, and it is cancelled otherwise.
        if (SettingPreferences.getPrefIsRemindOn(this)) {
            if (!NotificationService.isServiceAlarmOn(this)) {
                Log.d(TAG, "start NotificationService");

                NotificationService.setServiceAlarm(this, true);
            }
        } else {
            NotificationService.setServiceAlarm(this, false);
        }

        //queryPurchasesAsync if needed
        BillingStore.getInstance(getApplicationContext());

        // An empty day list gets its first DayItem, so the last-item lookup in the else branch
        // always has an element.
        if (DataStore.getInstance(this).getDayList().size() == 0) {//Non day instance
            DayItem dayItem = new DayItem();
            DataStore.getInstance(this).addDayItem(dayItem);
        } else {
            // Builds today's midnight; e.g. at 14:30 this becomes 00:00:00.000 of today, so any
            // time of day compares the same.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);// for 0 min
            calendar.set(Calendar.SECOND, 0);// for 0 sec
            calendar.set(Calendar.MILLISECOND, 0);

            Date time = calendar.getTime();

            // A new DayItem is appended only when today's midnight is strictly after the date of
            // the last stored day, so reopening the app on the same day adds nothing.
            if (time.compareTo(DataStore.getInstance(this).getDayList().get(DataStore.getInstance(this).getDayList().size() - 1).getDate()) > 0) {
                DayItem dayItem = new DayItem();
                DataStore.getInstance(this).addDayItem(dayItem);
            }
        }

        // Called for its side effect of creating the sound singleton before the timer screens need
        // it.
        SoundStore.getInstance(this);

        // The wait runs off the main thread so the layout can draw while it sleeps.
        Thread splashThread = new Thread() {

            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < SPLASH_DISPLAY_LENGTH) {
                        sleep(100);
                        waited += 100;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // Being in finally, the main screen is still opened if the sleep is
                    // interrupted.
                    final Intent intent = MainActivity.newIntent(SplashScreenActivity.this);

                    // A splash that the user left (onPause finishes it) opens nothing.
                    if (!isFinishing()) {
                        startActivity(intent);
                    }


                }
            }
        };

        splashThread.start();

        // Set on the main thread right after the wait thread starts, before the main screen opens.
        SettingPreferences.setmIsStartNow(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Finishing here makes isFinishing() true in the wait thread, and keeps the splash out of
        // the back stack.
        finish();//activity will finish when pause
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Purchases are queried again each time the screen resumes, but only while the premium
        // preference is still unset.
        if (!SettingPreferences.getPrefIapPremium(this)) {
            BillingStore.getInstance(this).queryPurchasesAsync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
