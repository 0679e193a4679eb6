/*
 * Robolectric test that each of nine SettingPreferences values reads back its default before
 * anything is stored, and reads back the stored value afterwards.
 */
package com.midelia.android.thirtydayfit.Stores.SettingStore;

import android.content.Context;

import com.midelia.android.thirtydayfit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the nine settings in one fixed order, which both expected lists below follow.
     */
    private List<Object> all() {
        return List.of(SettingPreferences.getPrefCurrentProfile(context), SettingPreferences.getPrefCurrentColor(context),
                SettingPreferences.getPrefIsRemindOn(context), SettingPreferences.getPrefIsSoundOn(context),
                SettingPreferences.getPrefSoundInsteadOfCompleteVoice(context), SettingPreferences.getPrefIsFirstTime(context),
                SettingPreferences.getPrefIapPremium(context), SettingPreferences.getPrefRemindTime(context),
                SettingPreferences.getPrefRemindMessage(context));
    }

    @Test
    public void eachSettingHasItsDefaultUntilStored() {
        // Defaults: profile 0, colour 0, reminder on, sound off, sound-instead-of-voice off, first
        // time true, premium false, reminder time at the epoch and the notification_content
        // string; no reset runs first, so this relies on Robolectric giving each test fresh
        // preferences.
        assertEquals(List.of(0, 0, true, false, false, true, false, new Date(0),
                context.getString(R.string.notification_content)), all());

        SettingPreferences.setPrefCurrentProfile(context, 3);
        SettingPreferences.setPrefCurrentColor(context, 4);
        SettingPreferences.setPrefIsRemindOn(context, false);
        SettingPreferences.setPrefIsSoundOn(context, true);
        SettingPreferences.setPrefSoundInsteadOfCompleteVoice(context, true);
        SettingPreferences.setPrefIsFirstTime(context, false);
        SettingPreferences.setPrefIapPremium(context, true);
        // 61,000 ms is one minute and one second after the epoch, so reading it back equal shows
        // the stored time keeps its seconds.
        SettingPreferences.setPrefRemindTime(context, new Date(61_000));
        SettingPreferences.setPrefRemindMessage(context, "Go train");

        assertEquals(List.of(3, 4, false, true, true, false, true, new Date(61_000), "Go train"), all());
    }
}
