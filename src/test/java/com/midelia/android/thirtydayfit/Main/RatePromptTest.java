/*
 * Checks that MainActivity holds back the rating dialog until enough launches and days have passed
 * on a fresh install. Three launches on today's install date must show no dialog. One more launch,
 * after the rating library's install date is moved back four days, must show it. setUp resets the
 * install and stores one default TypeItem before any launch.
 */
package com.midelia.android.thirtydayfit.Main;

import android.content.Context;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        DataStore.getInstance(context).addTypeItem(new TypeItem());
    }

    @Test
    public void theRateDialogWaitsForThreeLaunchesAndThreeDays() {
        // These three launches meet the launch count in the test name but not the day count, so
        // the latest dialog must still be null.
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());

        // Three launches on a phone installed four days ago (android-rate's own store).
        context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000)
                .commit();
        // The backdated date is 4 × 86,400,000 = 345,600,000 ms before now, past the three-day
        // wait, so this fourth launch must show the prompt.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
