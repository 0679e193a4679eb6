/*
 * Robolectric tests for the purchase screen. On open it shows the price with the progress bar
 * hidden and the button enabled. Buying finishes the screen without storing premium, and a product
 * the store does not sell brings up the generic error dialog. When premium is already stored, the
 * price is not shown and the button does not finish the screen. Each test starts from reset
 * singletons.
 */
package com.midelia.android.thirtydayfit.BuyAll;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midelia.android.thirtydayfit.FreshInstall;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.Stores.BillingStore.BillingStore;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BuyAllFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AppCompatActivity buy;

    @Before
    public void setUp() throws Exception {
        // Clears the static BillingStore and the other singletons, so billing state from an
        // earlier test does not reach this one.
        FreshInstall.reset();
    }

    private void open() {
        // setup() drives the activity to resumed, and idling the main looper runs the work the
        // screen posted while starting.
        buy = Robolectric.buildActivity(BuyAllActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theScreenShowsThePriceAndBuyAnswersUnpaid() {
        open();
        assertEquals("Price: $1.99", ((TextView) buy.findViewById(R.id.fragment_buy_all_info_text_view)).getText());
        // A hidden progress bar and an enabled button show that the price query has already
        // answered by the time of this check.
        assertEquals(View.GONE, buy.findViewById(R.id.fragment_buy_all_progress_bar).getVisibility());
        assertTrue(buy.findViewById(R.id.fragment_buy_all_button).isEnabled());

        buy.findViewById(R.id.fragment_buy_all_button).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(buy.isFinishing());
        // The screen finishes, but the premium flag stays false, so the click alone does not
        // record a purchase.
        assertFalse(SettingPreferences.getPrefIapPremium(context));
    }

    @Test
    public void aProductTheStoreDoesNotSellShowsTheError() {
        open();
        // Goes through the same store instance the screen uses, so the failed lookup shows up on
        // the open screen.
        BillingStore.getInstance(context).querySKUs("com.example.unknown");
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Something went wrong. Please try again",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withPremiumStoredThePriceIsNotAskedFor() {
        // Stored before open() so the screen sees premium from its first start.
        SettingPreferences.setPrefIapPremium(context, true);
        open();
        assertEquals(View.GONE, buy.findViewById(R.id.fragment_buy_all_info_text_view).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.fragment_buy_all_progress_bar).getVisibility());
        buy.findViewById(R.id.fragment_buy_all_button).performClick();
        ShadowLooper.idleMainLooper();
        // With premium stored, the click does not finish the screen.
        assertFalse(buy.isFinishing());
    }
}
