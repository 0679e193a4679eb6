/*
 * Hosts the profile chooser in a toolbar layout. Its overrides return that layout id and a new
 * ChooseProfileFragment. When the premium purchase flag is not set, it also starts the Mobile Ads
 * SDK. The back button closes the screen outright.
 */
package com.midelia.android.thirtydayfit.ChooseProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;
import com.midelia.android.thirtydayfit.Stores.SettingStore.SettingPreferences;

public class ChooseProfileActivity extends SingleFragmentActivity {

    private Toolbar mToolbar;
    private static final String TAG = "ChooseProfileActivity";

    public static Intent newIntent(Context packageContext){
        Intent intent = new Intent(packageContext, ChooseProfileActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is looked up after super.onCreate, once the layout holding it is in place,
        // and then becomes the action bar.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // if ads is required.
        if(!SettingPreferences.getPrefIapPremium(this)){
            // ads initialization
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                // The initialization result is ignored; the empty callback only satisfies the
                // initialize signature.
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            }
            );
            // end of ads initialization
        }
    }

    @Override
    protected Fragment createFragment() {
        return ChooseProfileFragment.newInstance();
    }

    @Override
    public void onBackPressed() {
        // finish() closes the activity directly instead of running the default back handling.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }
}
