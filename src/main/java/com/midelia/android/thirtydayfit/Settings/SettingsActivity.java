/*
 * Hosts the settings screen. getLayoutResId and createFragment give the base single-fragment
 * activity the toolbar layout and a new SettingsFragment. onCreate then installs that toolbar as
 * the action bar, and starts the mobile ads SDK only when the stored premium purchase flag is
 * false.
 */
package com.midelia.android.thirtydayfit.Settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

public class SettingsActivity extends SingleFragmentActivity {

    private static final String TAG = "SettingsActivity";

    private Toolbar mToolbar;

    /**
     * Only the target class is set and no extras are passed, because the fragment reads all its
     * state from SettingPreferences.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }
    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }
    @Override
    public void onBackPressed() {
        // Back always closes the activity directly by calling finish, not through the default back
        // handling.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the toolbar as the action bar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Initialize the Google Mobile Ads SDK if user has not bought IAP
        if (!SettingPreferences.getPrefIapPremium(this)){
            MobileAds.initialize(this);
        }
    }
}
