/*
 * Checks the settings screen's rows against SettingPreferences, the alarm manager and the intents
 * they start. open builds a fresh SettingsActivity into the settings field. Each helper reads that
 * field, so it must be set by open or directly before a helper is used. click performs a click and
 * drains the main looper, so stored values, visibility changes and started intents can be checked
 * at once. The tests cover the reminder switch and its alarm, the reminder time and message, the
 * premium upgrade row, and the links to outside apps.
 */
package com.midelia.android.thirtydayfit.Settings;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midelia.android.thirtydayfit.BuyAll.BuyAllActivity;
import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.NotificationStore.NotificationService;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null until open or a test assigns it. Every helper below dereferences it.
     */
    private AppCompatActivity settings;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
    }

    private void open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int visibility(int id) {
        return settings.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void theSwitchesStoreTheirSettingsAndTheReminderSetsItsAlarm() {
        // A stored TypeItem comes before launching MainActivity. Settings is then reached through
        // the intent started by MainActivity's settings button.
        DataStore.getInstance(context).addTypeItem(new TypeItem());
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_main_settings_button).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((Switch) settings.findViewById(R.id.fragment_settings_remind_switch)).isChecked());

        // Clicking the row, not the switch, toggles the reminder. Turning it off must cancel the
        // alarm and hide the time and message rows. The second click must restore all three.
        click(R.id.fragment_settings_remind_relative_layout);
        assertFalse(SettingPreferences.getPrefIsRemindOn(context));
        assertFalse(NotificationService.isServiceAlarmOn(context));
        assertEquals(View.GONE, visibility(R.id.fragment_settings_start_time_relative_layout));
        assertEquals(View.GONE, visibility(R.id.fragment_settings_message_relative_layout));

        click(R.id.fragment_settings_remind_relative_layout);
        assertTrue(SettingPreferences.getPrefIsRemindOn(context));
        assertTrue(NotificationService.isServiceAlarmOn(context));
        assertEquals(View.VISIBLE, visibility(R.id.fragment_settings_start_time_relative_layout));
        assertEquals(View.VISIBLE, visibility(R.id.fragment_settings_message_relative_layout));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Reads the intent saved in the next alarm's PendingIntent to check that the alarm targets
        // NotificationService.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), fired.getComponent().getClassName());

        // One click on the sound row turns sound on. The sound-instead-of-voice setting toggles
        // from both its switch and its row, so it goes true and then false.
        click(R.id.fragment_settings_sound_relative_layout);
        assertTrue(SettingPreferences.getPrefIsSoundOn(context));
        click(R.id.fragment_settings_sound_instead_of_voice_switch);
        assertTrue(SettingPreferences.getPrefSoundInsteadOfCompleteVoice(context));
        click(R.id.fragment_settings_sound_instead_of_voice_relative_layout);
        assertFalse(SettingPreferences.getPrefSoundInsteadOfCompleteVoice(context));
    }

    @Test
    public void theReminderTimeAndMessageAreStoredAndShown() {
        // The reminder is turned on before opening, because the first test shows the time and
        // message rows are hidden while it is off.
        SettingPreferences.setPrefIsRemindOn(context, true);
        open();

        click(R.id.fragment_settings_start_time_relative_layout);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting 8:30 and pressing the positive button must show "08:30 AM" in 12-hour form. It
        // must also schedule an alarm at hour 8, minute 30 that repeats every
        // AlarmManager.INTERVAL_DAY.
        picker.updateTime(8, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("08:30 AM", text(R.id.fragment_settings_start_time_value_text_view));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(8, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);

        // The message shows the notification_content string until it is changed. An answered
        // prompt then updates both the preference and the label.
        assertEquals(context.getString(R.string.notification_content), text(R.id.fragment_settings_message_value_text_view));
        click(R.id.fragment_settings_message_relative_layout);
        FreshInstall.answer("Go train");
        assertEquals("Go train", SettingPreferences.getPrefRemindMessage(context));
        assertEquals("Go train", text(R.id.fragment_settings_message_value_text_view));
    }

    @Test
    public void goProOpensThePurchaseAndIsHiddenWithPremium() {
        open();
        // Without premium, the go-pro row starts BuyAllActivity.
        click(R.id.fragment_settings_go_pro_relative_layout);
        assertEquals(BuyAllActivity.class.getName(), started().getComponent().getClassName());

        // Premium is set and then a new activity is built, because the check below is made on a
        // screen created after the change. The go-pro row, its title and the ad view must all be
        // GONE.
        SettingPreferences.setPrefIapPremium(context, true);
        open();
        assertEquals(View.GONE, visibility(R.id.fragment_settings_go_pro_relative_layout));
        assertEquals(View.GONE, visibility(R.id.fragment_settings_go_pro_title_linear));
        assertEquals(View.GONE, visibility(R.id.fragment_settings_ad_view));
    }

    @Test
    public void theOutsideLinksStartTheirIntents() {
        // Registers an activity for the mailto SENDTO intent, so the package manager has a handler
        // for the intent contact-us sends.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        open();

        click(R.id.fragment_settings_rate_us_relative_layout);
        // Rate-us opens the market URI built from this app's package name.
        assertEquals("market://details?id=" + context.getPackageName(), started().getDataString());

        click(R.id.fragment_settings_contact_us_relative_layout);
        Intent email = started();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // Passing body as the message prints the whole mail body if the device-info text is
        // missing.
        assertTrue(body, body.contains("build 1.0 on: " + Build.MANUFACTURER + " " + Build.MODEL));
        assertTrue(body, body.contains("API level: " + Build.VERSION.SDK_INT + ", Android > 7"));

        click(R.id.fragment_settings_tell_friend_relative_layout);
        // Tell-a-friend wraps an ACTION_SEND in a chooser, and its text is the Play Store link for
        // this package.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.fragment_settings_website_relative_layout);
        assertEquals("http://www.samplestudio.example", started().getDataString());

        click(R.id.fragment_settings_facebook_relative_layout);
        assertEquals("https://www.facebook.com/SampleStudio", started().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(context.getPackageManager()).installPackage(facebook);
        click(R.id.fragment_settings_facebook_relative_layout);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/SampleStudio", started().getDataString());
    }
}
