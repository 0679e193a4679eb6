/*
 * Checks that a purchase reported to BillingStore turns the premium setting on and removes the
 * banner ad from each screen that has one. banners opens six screens in turn and records whether
 * each one's ad view is visible with text "Ad". activityClass turns each intent back into the
 * class Robolectric needs. The purchase callbacks are called directly on BillingStore.getInstance.
 * A cancelled purchase must leave premium off, and a purchase found by a query must turn it on.
 */
package com.midelia.android.thirtydayfit.Stores.BillingStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.midelia.android.thirtydayfit.ChooseProfile.ChooseProfileActivity;
import com.midelia.android.thirtydayfit.ColorVC.ColorListActivity;
import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.Main.MainActivity;
import com.midelia.android.thirtydayfit.Profile.ProfileActivity;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Settings.SettingsActivity;
import com.midelia.android.thirtydayfit.SoundVC.SoundListActivity;
import com.midelia.android.thirtydayfit.Stores.DataStore.DataStore;
import com.midelia.android.thirtydayfit.Stores.DataStore.TypeItem.TypeItem;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String id;

    @Before
    public void setUp() throws Exception {
        FreshInstall.reset();
        TypeItem item = new TypeItem();
        DataStore.getInstance(context).addTypeItem(item);
        // The id string of the one stored TypeItem, used by the profile, colour and sound intents
        // in banners.
        id = item.getmId().toString();
    }

    /** Whether each screen with a banner shows a loaded ad. */
    private boolean[] banners() {
        // Each row pairs an intent with the id of that screen's ad view. The colour and sound
        // lists share fragment_list_ad_view.
        Object[][] screens = {
                {new Intent(context, MainActivity.class), R.id.fragment_main_ad_view},
                {new Intent(context, ChooseProfileActivity.class), R.id.fragment_choose_profile_ad_view},
                {ProfileActivity.newIntent(context, id, false), R.id.fragment_profile_ad_view},
                {ColorListActivity.newIntent(context, id, 0), R.id.fragment_list_ad_view},
                {SoundListActivity.newIntent(context, id, 1), R.id.fragment_list_ad_view},
                {new Intent(context, SettingsActivity.class), R.id.fragment_settings_ad_view}};
        boolean[] shown = new boolean[screens.length];
        for (int i = 0; i < screens.length; i++) {
            Intent intent = (Intent) screens[i][0];
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Drains posted work so the ad view reaches its final state before it is read.
            ShadowLooper.idleMainLooper();
            TextView banner = activity.findViewById((int) screens[i][1]);
            shown[i] = banner.getVisibility() == View.VISIBLE && banner.getText().toString().equals("Ad");
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Robolectric.buildActivity needs a class, so it is loaded from the intent's component
            // name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrowing as AssertionError fails the test on a bad name without a checked
            // exception on every caller.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aReportedPurchaseTurnsPremiumOnAndTheBannersGo() {
        // Before the purchase, all six screens show a loaded banner.
        assertTrue(Arrays.equals(new boolean[]{true, true, true, true, true, true}, banners()));

        BillingStore store = BillingStore.getInstance(context);
        // Calls the update listener directly with an OK result and one PURCHASED purchase, with no
        // billing connection involved.
        store.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                List.of(new Purchase("token", Purchase.PurchaseState.PURCHASED, false)));
        ShadowLooper.idleMainLooper();

        assertTrue(SettingPreferences.getPrefIapPremium(context));
        // new boolean[6] is all false, so no screen may show a banner once premium is on.
        assertTrue(Arrays.equals(new boolean[6], banners()));
    }

    @Test
    public void aPurchaseFoundOnQueryTurnsPremiumOnButACancelDoesNot() {
        BillingStore store = BillingStore.getInstance(context);
        // USER_CANCELED with a null purchase list must be handled and must leave premium off.
        store.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertFalse(SettingPreferences.getPrefIapPremium(context));

        // An OK query result holding a PURCHASED purchase must turn premium on.
        store.onQueryPurchasesResponse(new BillingResult(BillingClient.BillingResponseCode.OK),
                List.of(new Purchase("token", Purchase.PurchaseState.PURCHASED, true)));
        assertTrue(SettingPreferences.getPrefIapPremium(context));
    }
}
