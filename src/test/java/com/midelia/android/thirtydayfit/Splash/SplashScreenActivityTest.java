/*
 * Checks what SplashScreenActivity does on startup. It seeds data on a first run, adds a day entry
 * when the stored day is in the past, and cancels the reminder alarm when reminders are off. The
 * first test expects MainActivity to be the next screen. It also expects five named profiles in
 * order, sound and reminder on, the first-time flag cleared, a 17:00 reminder time with its alarm
 * set, and one day entry. Each test starts from FreshInstall.reset.
 */
package com.midelia.android.thirtydayfit.Splash;

import android.content.Context;
import android.content.Intent;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.DayItem.DayItem;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.NotificationStore.NotificationService;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
    }

    @Test
    public void firstRunSeedsTheAppAndOpensTheTimer() throws Exception {
        // The Intent returned by FreshInstall.launch is checked as the screen the splash starts
        // next.
        Intent next = FreshInstall.launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (TypeItem item : DataStore.getInstance(context).getTypeList()) {
            names.add(item.getmName());
        }
        assertEquals(List.of("Classic Boxing", "MMA", "Amateur Boxing", "Muay Thai", "Kick Boxing"), names);
        assertTrue(SettingPreferences.getPrefIsSoundOn(context));
        assertTrue(SettingPreferences.getPrefIsRemindOn(context));
        assertFalse(SettingPreferences.getPrefIsFirstTime(context));
        Calendar remind = Calendar.getInstance();
        remind.setTime(SettingPreferences.getPrefRemindTime(context));
        assertEquals(17, remind.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, remind.get(Calendar.MINUTE));
        assertTrue(NotificationService.isServiceAlarmOn(context));
        assertEquals(1, DataStore.getInstance(context).getDayList().size());

        // A second start on the same day seeds nothing and adds no day.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(5, DataStore.getInstance(context).getTypeList().size());
        assertEquals(1, DataStore.getInstance(context).getDayList().size());
    }

    @Test
    public void aStartAfterTheLastDayAddsADay() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        DayItem day = DataStore.getInstance(context).getDayList().get(0);
        // Moves the stored day back 86,400,000 ms, one day. The next start then sees a last day
        // before today and appends a second entry.
        day.setDate(new Date(day.getDate().getTime() - 24L * 60 * 60 * 1000));
        DataStore.getInstance(context).updateDayItem(day);

        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        assertEquals(2, DataStore.getInstance(context).getDayList().size());
    }

    @Test
    public void reminderOffCancelsTheAlarm() throws Exception {
        // With the first-time flag cleared, no seeding runs, so one TypeItem is added by hand. The
        // alarm is set while reminders are off, so the start must cancel it.
        SettingPreferences.setPrefIsFirstTime(context, false);
        SettingPreferences.setPrefIsRemindOn(context, false);
        NotificationService.setServiceAlarm(context, true);
        DataStore.getInstance(context).addTypeItem(new TypeItem());

        Robolectric.buildActivity(SplashScreenActivity.class).setup();

        assertFalse(NotificationService.isServiceAlarmOn(context));
    }
}
