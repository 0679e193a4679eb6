/*
 * Hosts the purchase screen. The base activity gets its fragment from createFragment and its
 * layout from getLayoutResId, and onCreate then installs that layout's toolbar as the action bar.
 */
package com.midelia.android.thirtydayfit.BuyAll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.midelia.android.thirtydayfit.R;
import com.midelia.android.thirtydayfit.SingleFragmentActivity;

public class BuyAllActivity extends SingleFragmentActivity {
    private static final String TAG = "BuyAllActivity";
    public static Intent newIntent(Context packageContext){
        Intent intent = new Intent(packageContext, BuyAllActivity.class);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        return BuyAllFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and setSupportActionBar makes the toolbar found by
        // R.id.toolbar act as this activity's action bar.
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_with_toolbar;
    }
}
